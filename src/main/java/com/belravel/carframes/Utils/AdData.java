/*
 * Holds advertising state in static fields shared by the whole process: the Ads list, a logo
 * bitmap, top and bottom bitmaps and an ads address string. Setters store the reference they get
 * and getters return it, so every caller sees the same objects, and each getter returns null until
 * its setter runs.
 */
package com.belravel.carframes.Utils;

import android.graphics.Bitmap;

import com.belravel.carframes.Data.Ads;

import java.util.List;

public class AdData {

    public static Bitmap logoBitmap;
    private static Bitmap topBitmap;
    private static Bitmap bottomBitmap;
    private static List<Ads> ads;
    public static String adsUrl = "https://cdn.example/adswithfeature.json";

    public static Bitmap getTopBitmap() {
        return topBitmap;
    }

    public static void setTopBitmap(Bitmap bitmap) {
        topBitmap = bitmap;
    }

    public static void setAds(List<Ads> inAds){
        ads = inAds;
    }

    public static Bitmap getBottomBitmap() {
        return bottomBitmap;
    }

    public static void setBottomBitmap(Bitmap bitmap) {
        bottomBitmap = bitmap;
    }

    public static List<Ads> getAds(){
        return ads;
    }
}
