package com.belravel.carframes.Utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip. A new item's filter has no adjustments, so it gives back the
 * original picture.
 */
public class ThumbnailItem {
    public Bitmap bitmap;
    public Filter filter = new Filter();
}
