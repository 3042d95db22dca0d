/*
 * Helpers the editor tests share. photo writes a two-colour PNG to the app cache, and openEditor
 * launches FrameGalleryActivity on it through the "uri" extra. idle and waitFor run queued
 * main-looper work, while values, touch and touch2 read image matrices and send one- and
 * two-finger touch events. openEditor idles after setup, so work the activity posted while
 * starting has run before a test inspects it.
 */
package com.belravel.carframes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belravel.carframes.Activity.FrameGalleryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/** Shared steps of the editor's tests: a photo the test makes, the editor opened on it, waits. */
public final class EditorTestSupport {

    private EditorTestSupport() {
    }

    /** A PNG whose left half is red and right half blue, in the app's cache folder. */
    public static File photo(int width, int height) throws IOException {
        // ARGB_8888 keeps exact colours and PNG is lossless whatever the quality, so tests can
        // compare pixels with Color.RED and Color.BLUE exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Blue starts at column width / 2: for a width of 5, columns 2 to 4 turn blue and only 0
        // and 1 stay red.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // createTempFile picks a new name on each call, so several photos in one test do not
        // overwrite each other.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static FrameGalleryActivity openEditor(File photo) {
        // The editor takes the photo as a uri string in the "uri" extra, the same extra
        // StartAndSaveTest sees the start screen put on its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameGalleryActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString());
        // setup drives the activity through create, start, resume and visible before the test sees
        // it.
        FrameGalleryActivity activity = Robolectric.buildActivity(FrameGalleryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the tasks already due on the paused main looper; work posted for a later time stays
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work finished on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with a 20 ms sleep each, about ten seconds plus idling time, before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives other threads time to finish and post their results; idle alone only
            // runs what is already queued.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /**
     * Copies the 3x3 matrix into nine floats so tests can index them with constants such as
     * Matrix.MTRANS_X.
     */
    public static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The event comes from obtain's pool, so it is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A two-finger event: pointer 0 at (x0,y0), pointer 1 at (x1,y1). */
    public static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
        // Pointer ids 0 and 1 equal their indices, so an ACTION_POINTER_DOWN carrying index 1
        // names the second finger.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long now = SystemClock.uptimeMillis();
        // Two pointers; meta and button state 0, precision 1 in x and y, and device, edge flags,
        // source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
