package com.belravel.carframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a wallpaper's surface: its canvas draws into the bitmap a test sets.
 * Registered for every test in robolectric.properties, so all tests share one configuration.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {
    public static Bitmap surface;

    @Implementation
    public Canvas lockCanvas() {
        return new Canvas(surface);
    }

    @Implementation
    public void unlockCanvasAndPost(Canvas canvas) {
    }
}
