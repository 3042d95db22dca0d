/*
 * Weighted length: chars with codes 1 to 126 count half, all others count one, and the total is
 * rounded, so "abc" gives 1.5, which rounds to 2.
 */
package com.belravel.carframes.Utils;

public class TextLengthUtils {
    public static long getWeightedLength(CharSequence text) {
        double count = 0;
        for (int i = 0; i < text.length(); i++) {
            char temp = text.charAt(i);
            if (temp > 0 && temp < 127) {
                count += 0.5;
            } else {
                count++;
            }
        }
        return Math.round(count);
    }
}
