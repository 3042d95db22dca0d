/*
 * Crops a bitmap to a circle by clipping a new ARGB_8888 canvas of the same size to a circular
 * path and then drawing the source onto it.
 */
package com.belravel.carframes.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public final class BitmapUtils {

    public static Bitmap toCircle(Bitmap src) {
        int x = src.getWidth();
        int y = src.getHeight();
        Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        // The radius is half the shorter side, in integer division. A 200x100 source gives a
        // circle of radius 50 centred at (100, 50), and the pixels outside it stay transparent.
        path.addCircle(x / 2, y / 2, Math.min(x, y) / 2, Path.Direction.CCW);
        Canvas canvas = new Canvas(output);
        canvas.clipPath(path);
        canvas.drawBitmap(src, 0.0F, 0.0F, null);
        return output;
    }
}
