/*
 * Checks that toCircle keeps a 200x100 bitmap's size and keeps colour only inside the inscribed
 * circle, radius 50 about (100, 50).
 */
package com.belravel.carframes;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belravel.carframes.Utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void toCircleKeepsTheLargestCentredCircle() {
        Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        Bitmap circle = BitmapUtils.toCircle(src);
        assertEquals(200, circle.getWidth());
        assertEquals(100, circle.getHeight());
        assertEquals(Color.GREEN, circle.getPixel(100, 50));
        // x 55 lies 45 px from the centre, inside the radius. x 45 lies 55 px away and the corner
        // (5, 5) lies further still, so both are transparent.
        assertEquals(Color.GREEN, circle.getPixel(55, 50));
        assertEquals(0, Color.alpha(circle.getPixel(45, 50)));
        assertEquals(0, Color.alpha(circle.getPixel(5, 5)));
    }
}
