package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo filter library's filter (no registry serves it): brightness, contrast,
 * saturation and a colour overlay, applied by NativeImageProcessor. A filter made with no
 * adjustments gives back the bitmap it is handed, unchanged.
 */
public class Filter {
    private int brightness = 0;
    private float contrast = 1f;
    private float saturation = 1f;
    private int overlayColor = 0;
    private float overlayDepth = 0f;

    public Filter() {
    }

    public Filter(int brightness, float contrast, float saturation, int overlayColor, float overlayDepth) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.overlayColor = overlayColor;
        this.overlayDepth = overlayDepth;
    }

    /**
     * Filters a mutable bitmap in place and returns it; an immutable one is copied first.
     */
    public Bitmap processFilter(Bitmap input) {
        if (brightness == 0 && contrast == 1f && saturation == 1f && overlayDepth == 0f) {
            return input;
        }
        Bitmap output = input.isMutable() ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        NativeImageProcessor.adjust(pixels, brightness, contrast, saturation, overlayColor, overlayDepth);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
