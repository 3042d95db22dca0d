/*
 * Checks the editor's filter strip end to end. Opening it fills the thumbnails RecyclerView with
 * six items whose previews differ at one pixel, the first showing the app icon unchanged. Tapping
 * items swaps the shown bitmap for a filtered copy of the photo, while AdData's bottom bitmap
 * stays the same untouched original object.
 */
package com.belravel.carframes;

import static com.belravel.carframes.EditorTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belravel.carframes.Activity.FrameGalleryActivity;
import com.belravel.carframes.Utils.AdData;
import com.belravel.carframes.Utils.ThumbnailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {

    @Test
    public void stripPreviewsEachFilterAndAppliesItToTheOriginalPhoto() throws Exception {
        FrameGalleryActivity activity = openEditor(photo(200, 300));
        RecyclerView strip = activity.findViewById(R.id.thumbnails);
        ImageView image = activity.findViewById(R.id.galleryimage);
        Bitmap original = AdData.getBottomBitmap();

        activity.findViewById(R.id.filter).performClick();
        idle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // items is read by reflection from the adapter's private field, so the test depends on
        // that field name and on ThumbnailItem's bitmap field.
        List<ThumbnailItem> items = ReflectionHelpers.getField(strip.getAdapter(), "items");
        assertEquals(6, items.size());
        Set<Integer> previews = new HashSet<>();
        for (ThumbnailItem item : items) {
            // One pixel per preview, at (48, 48); six distinct values there mean no two previews
            // came out alike.
            previews.add(item.bitmap.getPixel(48, 48));
        }
        assertEquals(6, previews.size());
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.appicon);
        // Previews are made from the app icon, and the first, unfiltered, keeps the icon's own
        // pixel.
        assertEquals(icon.getPixel(48, 48), items.get(0).bitmap.getPixel(48, 48));

        // the thumbnail bound last takes its first tap too
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        // Whichever filter is last, the shown bitmap must differ from the original.
        assertFalse(shown(image).sameAs(original));
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Red (255, 0, 0) brightened by 60 per channel, with red capped at 255, gives the expected
        // (255, 60, 60).
        assertEquals(Color.rgb(255, 60, 60), shown(image).getPixel(10, 10));
        // black and white, of the original red and not of the brightened one
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        // 76 is 0.299 × 255 rounded down, red's share in the usual luma weights; grey taken from
        // (255, 60, 60) would be near 118.
        assertEquals(Color.rgb(76, 76, 76), shown(image).getPixel(10, 10));
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Item 0 restores the photo's look.
        assertTrue(shown(image).sameAs(original));
        // The same object is still in AdData and still red, so filters work on copies and never
        // alter the shared original.
        assertSame(original, AdData.getBottomBitmap());
        assertEquals(Color.RED, original.getPixel(10, 10));
    }

    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
