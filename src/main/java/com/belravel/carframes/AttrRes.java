package com.belravel.carframes;

/**
 * Styleables of the app's custom preference attributes, declared in res/values/attrs.xml.
 */
public final class AttrRes {

    public static final class ImageListAttrs {
        /**
         * Custom's one attribute, imageList: a string array of drawable paths such as
         * "res/drawable/e1.png".
         */
        public static final int[] ImageListPreference = R.styleable.ImageListPreference;
    }
}
