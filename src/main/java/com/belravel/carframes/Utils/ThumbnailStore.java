package com.belravel.carframes.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter strip's items; load turns each item's bitmap into its thumbnail by running
 * the item's own filter over a copy, so items may share one source bitmap.
 */
public class ThumbnailStore {
    private static final List<ThumbnailItem> items = new ArrayList<>();

    public static void clear() {
        items.clear();
    }

    public static void add(ThumbnailItem item) {
        items.add(item);
    }

    /**
     * Returns the items added since the last clear, in order, each bitmap replaced by its filtered
     * copy. The returned list stays as it is when the store is cleared again.
     */
    public static List<ThumbnailItem> load(Context context) {
        for (ThumbnailItem item : items) {
            item.bitmap = item.filter.processFilter(item.bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
        return new ArrayList<>(items);
    }
}
