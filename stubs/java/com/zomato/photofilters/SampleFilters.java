package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Stand-in for the photo filter library's pack of ready filters: five filters under the library's
 * names, each changing a picture in its own way (the looks are this stand-in's own).
 */
public class SampleFilters {

    /** Brighter. */
    public static Filter getStarLitFilter() {
        return new Filter(60, 1f, 1f, 0, 0f);
    }

    /** Stronger contrast. */
    public static Filter getBlueMessFilter() {
        return new Filter(0, 1.8f, 1f, 0, 0f);
    }

    /** Black and white. */
    public static Filter getAweStruckVibeFilter() {
        return new Filter(0, 1f, 0f, 0, 0f);
    }

    /** Sepia tone. */
    public static Filter getLimeStutterFilter() {
        return new Filter(0, 1f, 0.3f, 0xFF704214, 0.45f);
    }

    /** Cool blue, slightly more contrast. */
    public static Filter getNightWhisperFilter() {
        return new Filter(0, 1.2f, 1f, 0xFF1E88E5, 0.3f);
    }
}
