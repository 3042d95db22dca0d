package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: callers override the events they want; each does
 * nothing by default.
 */
public abstract class AdListener {

    /** The ad service's "no fill" code, the only failure the stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
