package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (no registry serves the ad SDK): an empty request, built
 * by its Builder, that the stand-in views and interstitials take and never fill.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
