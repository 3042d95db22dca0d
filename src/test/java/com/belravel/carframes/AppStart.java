/*
 * Drives the launch flow end to end. It builds the start screen, writes a generated photo to the
 * cache folder, taps the pick button and answers the picker intent with that file. It then builds
 * the editor from the intent the start screen launched. screenshot idles the main looper before
 * drawing the decor view, so posted work has run, and prints where each PNG went.
 */
package com.belravel.carframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.belravel.carframes.Activity.FrameGalleryActivity;
import com.belravel.carframes.Activity.MainBelraVelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: runs the app under Robolectric from its launcher, picks a photo that it
 * makes, goes on into the editor, and leaves a screenshot of each screen in target/screens.
 * Not part of the test run; `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        MainBelraVelActivity main = Robolectric.buildActivity(MainBelraVelActivity.class).setup().get();
        screenshot(main, "1-main.png");

        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 600; x++) {
                // Hue sweeps 0 to 360 across the width and brightness 0.4 to 1.0 down the height,
                // at saturation 0.7; for example, x 300 gives hue 180.
                photo.setPixel(x, y, Color.HSVToColor(new float[]{x * 360f / 600, 0.7f, 0.4f + y * 0.6f / 800}));
            }
        }
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        main.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Feeds the result back through onActivityResult, which starts the editor intent fetched
        // next.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent editor = shadowOf(main).getNextStartedActivity();
        // Building from that intent hands the editor the "uri" extra.
        FrameGalleryActivity gallery = Robolectric.buildActivity(FrameGalleryActivity.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(gallery, "2-editor.png");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap rejects a zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory the tests run in.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
