/*
 * Robolectric tests that work the editor screen as a user would: the frame picker, sticker tinting
 * and touch handling, the text-sticker dialog, the three background sources and the eraser.
 * Dialogs are reached by their fragment tag through fragmentView or as the latest dialog shown.
 * Inner state is read from private fields with ReflectionHelpers. waitFor is given the conditions
 * that only hold once the editor has finished loading, such as a grid becoming visible. The
 * editor, photos and touch events come from the EditorTestSupport helpers.
 */
package com.belravel.carframes;

import static com.belravel.carframes.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.carframes.Activity.FrameGalleryActivity;
import com.belravel.carframes.Utils.AdData;
import com.belravel.carframes.Utils.BubbleInputDialog;
import com.belravel.carframes.Utils.EraserView;
import com.belravel.carframes.Utils.StickerView;
import com.belravel.carframes.Utils.StickerView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /**
     * The frame dialog starts with three categories and a message in place of the grid. Tapping
     * the message fills the grid with that category's files. Choosing another category resets to
     * the message until it is tapped again.
     */
    @Test
    public void framesAreExtractedPerCategoryAndTheTappedOneShowsOverThePhoto() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        FrameGalleryActivity.framesButton.performClick();
        View dialog = fragmentView(activity, "true");
        RecyclerView categories = dialog.findViewById(R.id.frame_list);
        TextView message = dialog.findViewById(R.id.message);
        final GridView grid = dialog.findViewById(R.id.frame_grid);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, message.getVisibility());

        message.performClick();
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // Files sit in a folder named after their category, so the parent name shows which
        // category loaded.
        assertEquals("Classic", ((File) grid.getAdapter().getItem(0)).getParentFile().getName());

        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        message.performClick();
        waitFor(() -> grid.getVisibility() == View.VISIBLE
                && ((File) grid.getAdapter().getItem(0)).getParentFile().getName().equals("Sport"));

        final RelativeLayout theme = activity.findViewById(R.id.rl_theme);
        File frame = (File) grid.getAdapter().getItem(0);
        grid.performItemClick(null, 0, 0);
        waitFor(() -> theme.getBackground() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) theme.getBackground()).getBitmap();
        Bitmap expected = BitmapFactory.decodeFile(frame.getPath());
        // The shown frame's corner pixel matches the frame file, while its centre is fully
        // transparent so the photo below shows through.
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    /**
     * Two stickers are added, the first tinted. The first is then dragged, resized with its
     * handle, pinched, raised by a double tap, mirrored and deleted, each step checked on its
     * matrix or on the editor's lists.
     */
    @Test
    public void stickerIsTintedThenDraggedResizedReorderedAndDeleted() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        RelativeLayout stickers = activity.findViewById(R.id.rl_content_root);
        StickerView2 first = addSticker(activity, stickers, true);
        StickerView2 second = addSticker(activity, stickers, false);
        assertEquals(2, stickers.getChildCount());

        // Each step draws the sticker first, so the matrix and handle rectangles read afterwards
        // match what was drawn.
        first.draw(new Canvas(Bitmap.createBitmap(320, 366, Bitmap.Config.ARGB_8888)));
        Matrix matrix = ReflectionHelpers.getField(first, "matrix");
        float[] start = values(matrix);
        // 80 px right and down from the sticker's top-left, a point on its body rather than on a
        // handle.
        float cx = start[Matrix.MTRANS_X] + 80;
        float cy = start[Matrix.MTRANS_Y] + 80;
        touch(first, MotionEvent.ACTION_DOWN, cx, cy);
        touch(first, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(first, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        // A drag moves the sticker by exactly the finger's offset, here 30 and 20 px.
        assertEquals(start[Matrix.MTRANS_X] + 30, values(matrix)[Matrix.MTRANS_X], 0.01f);
        assertEquals(start[Matrix.MTRANS_Y] + 20, values(matrix)[Matrix.MTRANS_Y], 0.01f);

        first.draw(new Canvas(Bitmap.createBitmap(320, 366, Bitmap.Config.ARGB_8888)));
        Rect resize = ReflectionHelpers.getField(first, "resizeRect");
        float scaleBefore = matrix.mapRadius(1f);
        touch(first, MotionEvent.ACTION_DOWN, resize.centerX(), resize.centerY());
        touch(first, MotionEvent.ACTION_MOVE, resize.centerX() + 40, resize.centerY());
        touch(first, MotionEvent.ACTION_UP, resize.centerX() + 40, resize.centerY());
        // Dragging the resize handle 40 px sideways both enlarges and turns the sticker; a nonzero
        // MSKEW_Y means it is rotated.
        assertTrue(matrix.mapRadius(1f) > scaleBefore);
        assertNotEquals(0f, values(matrix)[Matrix.MSKEW_Y], 0.01f);

        // a pinch held still after spreading does not keep growing the sticker
        first.draw(new Canvas(Bitmap.createBitmap(320, 366, Bitmap.Config.ARGB_8888)));
        float resized = matrix.mapRadius(1f);
        // The second finger goes down with pointer index 1 packed into the action. The fingers
        // start 50 px apart and then spread to 100.
        touch2(first, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 150, 150);
        touch2(first, MotionEvent.ACTION_MOVE, 100, 150, 200, 150);
        float pinched = matrix.mapRadius(1f);
        // The test expects growth by exactly 1.09 on that move, not the span ratio of 2.
        assertEquals(resized * 1.09f, pinched, 0.001f);
        // A repeated move with unchanged positions must leave the scale as it was.
        touch2(first, MotionEvent.ACTION_MOVE, 100, 150, 200, 150);
        touch(first, MotionEvent.ACTION_UP, 100, 150);
        assertEquals(pinched, matrix.mapRadius(1f), 0.0001f);

        List<View> overlays = ReflectionHelpers.getStaticField(FrameGalleryActivity.class, "overlayViews");
        // Before the double tap, the second sticker is last in overlayViews.
        assertSame(second, overlays.get(1));
        float[] now = values(matrix);
        // Bitmap point (60, 60) mapped through the matrix: x = tx + (scaleX + skewX) * 60 and y =
        // ty + (skewY + scaleY) * 60.
        float bx = now[Matrix.MTRANS_X] + (now[Matrix.MSCALE_X] + now[Matrix.MSKEW_X]) * 60;
        float by = now[Matrix.MTRANS_Y] + (now[Matrix.MSKEW_Y] + now[Matrix.MSCALE_Y]) * 60;
        // Down, up, down on the same spot is a double tap, which moves the first sticker to the
        // end of the list.
        touch(first, MotionEvent.ACTION_DOWN, bx, by);
        touch(first, MotionEvent.ACTION_UP, bx, by);
        touch(first, MotionEvent.ACTION_DOWN, bx, by);
        assertSame(first, overlays.get(1));

        // the flip handle at the bottom-left corner mirrors the sticker
        first.draw(new Canvas(Bitmap.createBitmap(320, 366, Bitmap.Config.ARGB_8888)));
        // The bitmap's bottom-left corner, (0, height), mapped into view coordinates is where the
        // flip handle sits.
        float[] corner = {0, ((Bitmap) ReflectionHelpers.getField(first, "sourceBitmap")).getHeight()};
        matrix.mapPoints(corner);
        touch(first, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(first, MotionEvent.ACTION_UP, corner[0], corner[1]);
        now = values(matrix);
        // A negative determinant of the matrix's 2x2 part means the sticker is mirrored.
        assertTrue(now[Matrix.MSCALE_X] * now[Matrix.MSCALE_Y] - now[Matrix.MSKEW_X] * now[Matrix.MSKEW_Y] < 0);

        first.draw(new Canvas(Bitmap.createBitmap(320, 366, Bitmap.Config.ARGB_8888)));
        Rect delete = ReflectionHelpers.getField(first, "deleteRect");
        // A single down on the delete handle removes the sticker from the layout and from
        // overlayViews.
        touch(first, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
        assertFalse(overlays.contains(first));
    }

    /**
     * Double-tapping the text sticker opens the input dialog. The test exercises its checks on
     * empty and overlong text, swatch and picker colours and font styles, then Done copies text,
     * colour and typeface onto the sticker.
     */
    @Test
    public void textStickerTakesTheDialogsTextColourAndFont() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        activity.findViewById(R.id.nameart).performClick();
        RelativeLayout canvas = activity.findViewById(R.id.main_rl);
        // The new text sticker is the last child of main_rl and starts with the placeholder
        // prompt.
        StickerView text = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals(activity.getString(R.string.double_click_input_text), text.getText());
        // Down, up, down, up at one point is the double tap that opens BubbleInputDialog.
        touch(text, MotionEvent.ACTION_DOWN, 160, 160);
        touch(text, MotionEvent.ACTION_UP, 160, 160);
        touch(text, MotionEvent.ACTION_DOWN, 160, 160);
        touch(text, MotionEvent.ACTION_UP, 160, 160);
        idle();
        BubbleInputDialog dialog = (BubbleInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        TextView count = dialog.findViewById(R.id.tv_show_count);
        View done = dialog.findViewById(R.id.tv_action_done);
        assertEquals("", input.getText().toString());

        done.performClick();
        // Done with nothing typed shows a toast instead of applying.
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        input.setText(new String(new char[70]).replace('\0', 'a'));
        // The counter shows what is left and goes negative past the limit; at -2, Done refuses
        // with the over-limit toast.
        assertEquals("-2", count.getText().toString());
        done.performClick();
        assertEquals("over_text_limit", ShadowToast.getTextOfLatestToast());
        input.setText("Vroom");
        assertEquals("30", count.getText().toString());

        View swatch = dialog.findViewById(R.id.ll_3);
        swatch.performClick();
        // A fixed swatch gives the text its own background colour. ll_12 instead opens the colour
        // picker, where swatch 5 is chosen.
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), input.getCurrentTextColor());
        dialog.findViewById(R.id.ll_12).performClick();
        int picked = pickColour(5);
        assertEquals(picked, input.getCurrentTextColor());

        RecyclerView styles = dialog.findViewById(R.id.styles);
        // The style list offers 87 typefaces; tapping one sets it on the input at once.
        assertEquals(87, styles.getAdapter().getItemCount());
        TextView style = (TextView) styles.findViewHolderForAdapterPosition(1).itemView;
        style.performClick();
        assertSame(style.getTypeface(), input.getTypeface());

        // Neither refusal closed the dialog; only the valid Done below does.
        assertTrue(dialog.isShowing());
        done.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Vroom", text.getText());
        assertEquals(picked, (int) ReflectionHelpers.getField(text, "mColor"));
        assertSame(style.getTypeface(), ReflectionHelpers.getField(text, "typeface"));
    }

    /**
     * The positive button picks a gallery image, the negative one a plain colour, and the neutral
     * one the dazzle grid of six images.
     */
    @Test
    public void backgroundComesFromTheGalleryAColourOrDazzle() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        final RelativeLayout canvas = activity.findViewById(R.id.main_rl);

        openBackgroundChoice(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick is reported by a toast.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
        openBackgroundChoice(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        pick = shadowOf(activity).getNextStartedActivity();
        // An accepted pick becomes main_rl's background bitmap.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(40, 40))));
        assertEquals(Color.BLUE, ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(30, 5));

        openBackgroundChoice(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        int picked = pickColour(7);
        assertEquals(picked, ((ColorDrawable) canvas.getBackground()).getColor());

        openBackgroundChoice(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        final GridView grid = fragmentView(activity, "true").findViewById(R.id.grid1);
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(6, grid.getAdapter().getCount());
        // Colour of the third file's corner, which must match once its image has loaded as the
        // background.
        final int expected = BitmapFactory.decodeFile(((File) grid.getAdapter().getItem(2)).getPath()).getPixel(0, 0);
        grid.performItemClick(null, 2, 2);
        waitFor(() -> canvas.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(0, 0) == expected);
    }

    /**
     * The eraser dialog works on a mask 235 px tall. A touch clears a circle of the slider's
     * radius, button1 restores it, and buttoncut applies the mask to the full-size photo, which
     * also becomes AdData's bottom bitmap.
     */
    @Test
    public void eraserErasesUndoesAndAppliesToThePhoto() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        activity.findViewById(R.id.erase).performClick();
        View dialog = fragmentView(activity, "eraser");
        EraserView eraser = (EraserView) ((ViewGroup) dialog.findViewById(R.id.ln1)).getChildAt(0);
        assertEquals(235, eraser.maskBitmap.getHeight());
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(12);
        assertEquals(12, eraser.radius);

        touch(eraser, MotionEvent.ACTION_DOWN, 20, 20);
        touch(eraser, MotionEvent.ACTION_UP, 20, 20);
        // (40, 40) is about 28 px from the touch, outside the 12 px radius, so it stays red.
        assertEquals(0, Color.alpha(eraser.maskBitmap.getPixel(20, 20)));
        assertEquals(Color.RED, eraser.maskBitmap.getPixel(40, 40));
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(Color.RED, eraser.maskBitmap.getPixel(20, 20));

        touch(eraser, MotionEvent.ACTION_DOWN, 20, 20);
        touch(eraser, MotionEvent.ACTION_UP, 20, 20);
        dialog.findViewById(R.id.buttoncut).performClick();
        idle();
        Bitmap photo = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.galleryimage)).getDrawable()).getBitmap();
        assertSame(photo, AdData.getBottomBitmap());
        assertEquals(300, photo.getHeight());
        // (25, 25) is (20, 20) scaled by 300 / 235, the photo's height over the mask's, so the
        // erased spot lands there; (60, 150) was never touched.
        assertEquals(0, Color.alpha(photo.getPixel(25, 25)));
        assertEquals(Color.RED, photo.getPixel(60, 150));
    }

    /**
     * The background button's choice is a support AlertDialog, found as the latest dialog shown.
     */
    private static android.support.v7.app.AlertDialog openBackgroundChoice(FrameGalleryActivity activity) {
        activity.findViewById(R.id.background).performClick();
        idle();
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** In the shown colour picker, taps the swatch at index and "Ok"; returns its colour. */
    private static int pickColour(int index) {
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> swatches = new ArrayList<>();
        collectSwatches(picker.getWindow().getDecorView(), swatches);
        // The picker must offer 12 swatches in 12 different colours.
        assertEquals(12, swatches.size());
        Set<Integer> colours = new HashSet<>();
        for (View swatch : swatches) {
            colours.add(((ColorDrawable) swatch.getBackground()).getColor());
        }
        assertEquals(12, colours.size());
        swatches.get(index).performClick();
        // The colour counts only after Ok, which also closes the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picker.isShowing());
        return ((ColorDrawable) swatches.get(index).getBackground()).getColor();
    }

    /**
     * Depth-first walk: any clickable view with a plain colour background counts, and swatch
     * indices follow the view tree's order.
     */
    private static void collectSwatches(View view, List<View> swatches) {
        if (view.hasOnClickListeners() && view.getBackground() instanceof ColorDrawable) {
            swatches.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSwatches(((ViewGroup) view).getChildAt(i), swatches);
            }
        }
    }

    /** Picks the first sticker, tints it red at half opacity when asked, and applies it. */
    private static StickerView2 addSticker(FrameGalleryActivity activity, RelativeLayout stickers, boolean tint) throws Exception {
        // Tinting sets alpha to 128, then an a 255, r 255 red filter on the preview. After Apply,
        // a tinted sticker's source pixel (80, 80) has alpha near 128 and green 0. An untinted one
        // keeps alpha 255 and green 0xC1, within 2 for rounding.
        int count = stickers.getChildCount();
        FrameGalleryActivity.stickersButton.performClick();
        final GridView grid = fragmentView(activity, "true").findViewById(R.id.grid1);
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        grid.performItemClick(null, 0, 0);
        // The "argb" colour fragment follows the tap on a sticker.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("argb") != null);
        View colour = fragmentView(activity, "argb");
        ImageView preview = colour.findViewById(R.id.img_tatto);
        if (tint) {
            ((SeekBar) colour.findViewById(R.id.seekBar_t)).setProgress(128);
            assertEquals(128 / 255f, preview.getAlpha(), 0.001f);
            ((SeekBar) colour.findViewById(R.id.seekBar_a)).setProgress(255);
            ((SeekBar) colour.findViewById(R.id.seekBar_r)).setProgress(255);
            assertEquals(Color.RED, ((PorterDuffColorFilter) preview.getColorFilter()).getColor());
        }
        colour.findViewById(R.id.apply).performClick();
        idle();
        assertEquals(count + 1, stickers.getChildCount());
        StickerView2 sticker = (StickerView2) stickers.getChildAt(count);
        int centre = ((Bitmap) ReflectionHelpers.getField(sticker, "sourceBitmap")).getPixel(80, 80);
        assertEquals(tint ? 128 : 255, Color.alpha(centre), 2);
        assertEquals(tint ? 0 : 0xC1, Color.green(centre), 2);
        return sticker;
    }

    /**
     * Idles the main looper first so a just-committed dialog fragment exists. Several pickers
     * share the tag "true".
     */
    private static View fragmentView(Activity activity, String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }
}
