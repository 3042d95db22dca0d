/*
 * getView reuses the recycled ImageView when the grid hands one over, and only builds and sizes a
 * new one otherwise. Glide then loads the file at that position into it, so the picture appears
 * asynchronously. Ids are plain positions.
 */
package com.belravel.carframes.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid adapter of the sticker, frame and background pickers: one cell per file, showing the
 * file's picture, whole when fitCenter is set, else cropped to the cell.
 */
public class FileImageAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<File> files;
    private final boolean fitCenter;

    public FileImageAdapter(Activity activity, List<File> files, boolean fitCenter) {
        this.activity = activity;
        this.files = files;
        this.fitCenter = fitCenter;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(activity);
            // 100 dp in pixels: at a density of 2.0 a cell is 200 px tall, while its width fills
            // the column.
            int height = (int) (100 * activity.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Only new cells get a scale type; recycled cells keep the one set when they were
            // built.
            cell.setScaleType(fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }
        // Glide replaces any earlier request on the same view, so a reused cell does not later
        // show its previous file.
        Glide.with(activity).load(files.get(position)).into(cell);
        return cell;
    }
}
