/*
 * Tests the live wallpaper. WallpaperSettingsActivity's two list preferences open as dialogs, show
 * their checked choice and write it to the default SharedPreferences. MyWallpaperService's engine,
 * started with stored settings, then draws the background and the chosen sprite. Drawing lands in
 * ShadowBaseSurfaceHolder.surface, which the test sets before the engine locks a canvas, and the
 * engine is driven through surface creation, size change and visibility in that order.
 */
package com.belravel.carframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.carframes.Activity.WallpaperSettingsActivity;
import com.belravel.carframes.Utils.MyWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void settingsShowTheSpritesAndStoreSpeedAndSprite() {
        WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        ListView preferences = settings.getListView();

        // Preference 1 opens the sprite list, with nine rows and the first checked before anything
        // is chosen.
        ListView sprites = open(preferences, 1);
        assertEquals(9, sprites.getAdapter().getCount());
        assertChecked(sprites, 0);
        // Row 2 must show drawable e3, compared at pixel (16, 16); tapping it stores "3" under
        // images, as asserted below.
        View third = sprites.getAdapter().getView(2, null, sprites);
        Bitmap sprite = ((BitmapDrawable) ((ImageView) third.findViewById(R.id.image)).getDrawable()).getBitmap();
        Bitmap e3 = BitmapFactory.decodeResource(settings.getResources(), R.drawable.e3);
        assertEquals(e3.getPixel(16, 16), sprite.getPixel(16, 16));
        sprites.performItemClick(null, 2, 2);

        // Preference 0 is the speed list; tapping its third entry stores "Slow" under
        // List_preferences.
        open(preferences, 0).performItemClick(null, 2, 2);
        // Idling runs what the taps posted before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("Slow", prefs.getString("List_preferences", null));
        assertEquals("3", prefs.getString("images", null));
        // Reopening the sprite list must show the stored choice checked, so the dialog reads back
        // what it wrote.
        assertChecked(open(preferences, 1), 2);
    }

    @Test
    public void engineDrawsTheBackgroundAndTheStoredSprite() {
        // commit rather than apply, so the values are stored before the engine is created and
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("List_preferences", "Slow").putString("images", "3").commit();
        // Set before the engine draws, since the shadow's lockCanvas wraps this bitmap; its 480 x
        // 800 matches the size given to onSurfaceChanged.
        ShadowBaseSurfaceHolder.surface = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();

        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // drawing was started three times (creation, size, shown), and one frame stays queued
        assertEquals(1, ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize());

        Bitmap surface = ShadowBaseSurfaceHolder.surface;
        // Background colour on more than half the 480 x 800 pixels (over 192000), some e3 pixels
        // and no e1 pixels, so the stored sprite "3" is the one drawn.
        assertTrue(count(surface, R.drawable.back) > 480 * 800 / 2);
        assertTrue(count(surface, R.drawable.e3) > 0);
        assertEquals(0, count(surface, R.drawable.e1));
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
    }

    /** Pixels of the surface in the colour at the middle of the drawable. */
    private static int count(Bitmap surface, int drawable) {
        // Takes the drawable's centre pixel as its colour and counts exact matches only, so scaled
        // or blended pixels of the art are not counted.
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        int colour = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        int count = 0;
        for (int x = 0; x < surface.getWidth(); x++) {
            for (int y = 0; y < surface.getHeight(); y++) {
                count += surface.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** Taps the preference at position; returns the list of the dialog it opens. */
    private static ListView open(ListView preferences, int position) {
        // Clicking the row the adapter builds for that position opens the preference's dialog;
        // idling lets it show.
        preferences.performItemClick(preferences.getAdapter().getView(position, null, preferences), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is taken to be the one the tap just opened.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Each row is built fresh by the adapter; only the row at checked may have its CheckedTextView
     * checked.
     */
    private static void assertChecked(ListView rows, int checked) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(i == checked, ((CheckedTextView) row.findViewById(R.id.text)).isChecked());
        }
    }
}
