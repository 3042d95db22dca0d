package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for the photo filter library's native pixel work, done in stubs/native/NativeImageProcessor.c.
 * The app loads that library (System.loadLibrary("NativeImageProcessor")) before any filter runs.
 */
public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /**
     * Adjusts ARGB pixels in place, in this order: brightness added to each channel, contrast
     * around mid grey, saturation (0 grey, 1 unchanged), then a blend towards overlayColor by
     * overlayDepth (0 none, 1 all). Alpha is kept.
     */
    static native void adjust(int[] pixels, int brightness, float contrast, float saturation,
                              int overlayColor, float overlayDepth);
}
