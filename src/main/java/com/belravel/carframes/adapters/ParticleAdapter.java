/*
 * Each row is inflated from layoutId when there is nothing to recycle. It then gets the drawable
 * at the same index in imageIds, the entry text, and a check mark only at selectedIndex.
 */
package com.belravel.carframes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.belravel.carframes.R;

/**
 * Rows of Custom's dialog: each entry's image and text in the given layout (R.layout.listitem),
 * the entry at selectedIndex checked.
 */
public class ParticleAdapter extends ArrayAdapter<CharSequence> {
    private final int layoutId;
    /**
     * Parallel to entries: it needs at least one id per entry, indexed by position.
     */
    private final int[] imageIds;
    /**
     * An index outside the list, such as -1, leaves every row unchecked.
     */
    private final int selectedIndex;

    public ParticleAdapter(Context context, int layoutId, CharSequence[] entries, int[] imageIds, int selectedIndex) {
        super(context, layoutId, entries);
        this.layoutId = layoutId;
        this.imageIds = imageIds;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        ((ImageView) row.findViewById(R.id.image)).setImageResource(imageIds[position]);
        CheckedTextView text = (CheckedTextView) row.findViewById(R.id.text);
        text.setText(getItem(position));
        // Set on every call, so a recycled row drops a check left over from its previous position.
        text.setChecked(position == selectedIndex);
        return row;
    }
}
