/*
 * A ListPreference whose dialog shows an image next to each entry. The constructor turns a string
 * array of image paths, read through the ImageListPreference attributes, into drawable resource
 * ids. onPrepareDialogBuilder hands those ids, the entries and the current selection to a
 * ParticleAdapter for the dialog list.
 */
package com.belravel.carframes.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.belravel.carframes.R;
import com.belravel.carframes.adapters.ParticleAdapter;

public class Custom extends ListPreference {
    /**
     * Runs parallel to the entries: imageResIds[i] is the drawable for entry i, or 0 where
     * getIdentifier finds nothing.
     */
    private int[] imageResIds = null;



    public Custom(Context context, AttributeSet attrs) {

        super(context, attrs);
        try {
            TypedArray imgListAttrs = context.obtainStyledAttributes(
                    attrs, R.styleable.ImageListPreference);
            // The string-array id is taken from the last attribute in the index.
            String[] imgList = context.getResources().getStringArray(
                    imgListAttrs.getResourceId(
                            imgListAttrs.getIndexCount() - 1, -1));
            imageResIds = new int[imgList.length];

            for (int i = 0; i < imgList.length; i++) {
                String imgName = imgList[i];
                // Drop the leading path segment and the file extension
                imgName = imgName.substring(imgName.indexOf('/') + 1,
                        imgName.lastIndexOf('.'));

                // For an entry "res/drawable/e1.png", the name becomes "drawable/e1". With no
                // default type passed, getIdentifier takes the type from the name itself.
                imageResIds[i] = context.getResources().getIdentifier(imgName,
                        null, context.getPackageName());
            }
            imgListAttrs.recycle();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

         // Reads the stored value, with "1" as the default. findIndexOfValue returns -1 when that
         // value matches no entry.
         int selectedIndex = findIndexOfValue(getSharedPreferences().
                getString(this.getKey(), "1"));

        ParticleAdapter adapter = new ParticleAdapter(getContext(),R.layout.listitem,getEntries(),imageResIds,selectedIndex);

        builder.setAdapter(adapter,this);
        super.onPrepareDialogBuilder(builder);
    }
}
