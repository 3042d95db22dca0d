/*
 * Covers the app's main path. The start screen's pick button asks for an image and opens the
 * editor only on an OK result, and the editor shows the photo decoded to its canvas, moving and
 * zooming it under the finger. Done captures the canvas for FrameSaveActivity, which writes it to
 * a CarFrames folder on external storage, and Back returns to the start screen. Intents are taken
 * from the shadow of the starting activity and replayed into Robolectric builders, so each screen
 * starts from the intent the app sent.
 */
package com.belravel.carframes;

import static com.belravel.carframes.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belravel.carframes.Activity.FrameGalleryActivity;
import com.belravel.carframes.Activity.FrameSaveActivity;
import com.belravel.carframes.Activity.MainBelraVelActivity;
import com.belravel.carframes.Utils.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartAndSaveTest {

    @Test
    public void pickedPhotoOpensTheEditorDecodedToTheCanvasAndACancelledPickStays() throws Exception {
        MainBelraVelActivity main = Robolectric.buildActivity(MainBelraVelActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick with no data must start nothing and leave the start screen open.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(main.isFinishing());

        // four times the canvas (320x366) each way: decoded at a quarter, the canvas size
        File png = photo(1280, 1464);
        main.findViewById(R.id.pick).performClick();
        pick = shadow.getNextStartedActivity();
        // The picker's answer carries the photo uri as intent data, which the start screen passes
        // on as the "uri" string extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(FrameGalleryActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(png).toString(), editor.getStringExtra("uri"));

        // Built from the intent the start screen sent rather than through openEditor, so the extra
        // the editor reads is the one the app produced.
        FrameGalleryActivity activity = Robolectric.buildActivity(FrameGalleryActivity.class, editor).setup().get();
        idle();
        RelativeLayout canvas = activity.findViewById(R.id.main_rl);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.galleryimage)).getDrawable()).getBitmap();
        // A size equal to the canvas means the photo was scaled to fill it: 1280 x 1464 divided by
        // 4 is 320 x 366.
        assertEquals(canvas.getWidth(), shown.getWidth());
        assertEquals(canvas.getHeight(), shown.getHeight());
        // Pixels 10 in from each edge keep red on the left and blue on the right, so the scaled
        // photo kept both halves in place.
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 10, 10));
        // The shown bitmap is the very object AdData holds as its bottom bitmap.
        assertSame(shown, AdData.getBottomBitmap());
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        ImageView image = activity.findViewById(R.id.galleryimage);
        // as a finger does: through the canvas and the frame and sticker layers over the photo
        RelativeLayout canvas = activity.findViewById(R.id.main_rl);
        // Matrix values before any touch; the drag and the zoom are checked relative to them.
        float[] before = values(image.getImageMatrix());

        // Down at (100, 100) and move to (130, 80) is a drag of +30 in x and -20 in y, which must
        // shift the translation by the same amounts and leave the scale alone.
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 130, 80);
        touch(canvas, MotionEvent.ACTION_UP, 130, 80);
        float[] dragged = values(image.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] - 20, dragged[Matrix.MTRANS_Y], 0.01f);
        assertEquals(before[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.0001f);

        // Pinch: the fingers start 100 px apart at x 100 and 200, and moving them to 50 and 250
        // widens the gap to 200, so the scale must double.
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 150);
        // Pointer index 1 is packed into the action bits, marking the second finger as the one
        // going down.
        touch2(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 200, 150);
        touch2(canvas, MotionEvent.ACTION_MOVE, 50, 150, 250, 150);
        float[] zoomed = values(image.getImageMatrix());
        assertEquals(dragged[Matrix.MSCALE_X] * 2, zoomed[Matrix.MSCALE_X], 0.0001f);
    }

    @Test
    public void doneSavesTheCapturedCanvasWithoutEditBorders() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        // nameart is tapped before Done so that any edit border would show in the capture, where
        // the loop below looks for it as accent-coloured pixels.
        activity.findViewById(R.id.nameart).performClick();
        idle();

        activity.findViewById(R.id.done).performClick();
        // Done starts FrameSaveActivity and leaves the captured canvas in AdData's top bitmap for
        // it.
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameSaveActivity.class.getName(), save.getComponent().getClassName());
        Bitmap captured = AdData.getTopBitmap();
        RelativeLayout canvas = activity.findViewById(R.id.main_rl);
        assertEquals(canvas.getWidth(), captured.getWidth());
        int accent = activity.getResources().getColor(R.color.colorAccent);
        int red = 0;
        for (int x = 0; x < captured.getWidth(); x++) {
            for (int y = 0; y < captured.getHeight(); y++) {
                assertNotEquals(accent, captured.getPixel(x, y));
                red += captured.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        // More than 1000 pure red pixels show the photo itself is in the capture.
        assertTrue(red > 1000);

        FrameSaveActivity saver = Robolectric.buildActivity(FrameSaveActivity.class, save).setup().get();
        // The save screen shows the same bitmap object that was captured.
        assertSame(captured, ((BitmapDrawable) ((ImageView) saver.findViewById(R.id.image)).getDrawable()).getBitmap());
        saver.findViewById(R.id.save).performClick();
        // After Save, the CarFrames folder holds exactly one file, which must decode to the
        // captured pixels and whose path the toast must show.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CarFrames").listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(captured));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
    }

    @Test
    public void backFromTheEditorReturnsToTheStart() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        // Back must start MainBelraVelActivity and finish the editor.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainBelraVelActivity.class.getName(), back.getComponent().getClassName());
        // Masking with the flag checks CLEAR_TOP is set, whatever other flags come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }
}
