package com.zomato.photofilters;

/**
 * Stand-in for the photo filter library's pack of ready filters: five filters, each changing a
 * picture in its own way.
 */
public class a_2 {

    /** Brighter. */
    public static com.zomato.photofilters.imageprocessors.a_2 a() {
        return new com.zomato.photofilters.imageprocessors.a_2(60, 1f, 1f, 0, 0f);
    }

    /** Stronger contrast. */
    public static com.zomato.photofilters.imageprocessors.a_2 b() {
        return new com.zomato.photofilters.imageprocessors.a_2(0, 1.8f, 1f, 0, 0f);
    }

    /** Black and white. */
    public static com.zomato.photofilters.imageprocessors.a_2 c() {
        return new com.zomato.photofilters.imageprocessors.a_2(0, 1f, 0f, 0, 0f);
    }

    /** Sepia tone. */
    public static com.zomato.photofilters.imageprocessors.a_2 d() {
        return new com.zomato.photofilters.imageprocessors.a_2(0, 1f, 0.3f, 0xFF704214, 0.45f);
    }

    /** Cool blue, slightly more contrast. */
    public static com.zomato.photofilters.imageprocessors.a_2 e() {
        return new com.zomato.photofilters.imageprocessors.a_2(0, 1.2f, 1f, 0xFF1E88E5, 0.3f);
    }
}
