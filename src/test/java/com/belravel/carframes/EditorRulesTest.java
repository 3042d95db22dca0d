/*
 * Robolectric tests of three editor rules. First, zip entry paths resolved by
 * FrameGalleryActivity's private static resolveZipEntry must stay under their base folder. Second,
 * a photo that cannot be read leaves the editor with no bitmap, so filter and erase do nothing.
 * Third, TextLengthUtils counts text by weight. The editor is opened through EditorTestSupport,
 * and the private method is reached by reflection.
 */
package com.belravel.carframes;

import static com.belravel.carframes.EditorTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.belravel.carframes.Activity.FrameGalleryActivity;
import com.belravel.carframes.Utils.AdData;
import com.belravel.carframes.Utils.TextLengthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    @Test
    public void zipEntriesMustStayInsideTheirFolder() {
        // An entry with a subfolder joins onto the base as a plain path.
        File inside = resolve("/x/Car", "Sport/frame1.png");
        assertEquals(new File("/x/Car/Sport/frame1.png"), inside);
        // Both entries climb out with "..": one to a file beside the folder, one into a sibling
        // whose name begins with the folder's name, which a bare string-prefix check on the path
        // would let through.
        for (String outside : new String[]{"../a.png", "../Car2/a.png"}) {
            try {
                resolve("/x/Car", outside);
                fail(outside);
            } catch (RuntimeException e) {
                // ReflectionHelpers wraps a checked exception from the called method in a
                // RuntimeException, so the entry's rejection shows as an IOException cause.
                assertTrue(e.getCause() instanceof IOException);
            }
        }
    }

    @Test
    public void anUnreadablePhotoLeavesTheEditorEmptyAndNothingToFilterOrErase() throws Exception {
        // The photo is written and then deleted, so its file uri points at nothing.
        File missing = photo(10, 10);
        assertTrue(missing.delete());
        FrameGalleryActivity activity = openEditor(missing);
        ImageView image = activity.findViewById(R.id.galleryimage);
        // The ImageView still holds a BitmapDrawable, but one without a bitmap, and AdData's
        // bottom bitmap stays null.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertNull(AdData.getBottomBitmap());

        activity.findViewById(R.id.filter).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.thumbnails)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        activity.findViewById(R.id.erase).performClick();
        idle();
        // No fragment tagged "eraser" is added when there is no photo to erase.
        assertNull(activity.getFragmentManager().findFragmentByTag("eraser"));
    }

    @Test
    public void textLimitWeighsWideCharactersWhole() {
        // Two letters plus one CJK character and three ASCII letters both come to 2, so the
        // weighted length is not a plain character count.
        assertEquals(2, TextLengthUtils.getWeightedLength("ab中"));
        assertEquals(2, TextLengthUtils.getWeightedLength("abc"));
    }

    /**
     * Looks up resolveZipEntry(String, String) by name at run time, so renaming it or changing its
     * parameter types breaks these tests only when they run.
     */
    private static File resolve(String base, String entry) {
        return ReflectionHelpers.callStaticMethod(FrameGalleryActivity.class, "resolveZipEntry",
                ClassParameter.from(String.class, base), ClassParameter.from(String.class, entry));
    }
}
