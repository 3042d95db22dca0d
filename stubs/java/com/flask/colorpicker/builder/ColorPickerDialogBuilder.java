/*
 * Lays the wheel type's colours out as tappable swatches, with the builder's selectedColor field
 * carrying the pick from select to the Ok button, unlike the library, which draws a colour wheel
 * view to pick from.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Stand-in for the colour picker library's dialog builder: a dialog offering "density" colours of
 * the chosen wheel as swatches, four to a row. Tapping a swatch picks it (the others fade); "Ok"
 * hands the picked colour, the first one until another is tapped, to its listener.
 */
public class ColorPickerDialogBuilder {
    private static final int COLUMNS = 4;

    private final Context context;
    private String title;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 8;
    private OnColorSelectedListener pickListener;
    private String okText;
    private ColorPickerClickListener okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private int selectedColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.pickListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[density];
        final View[] swatches = new View[density];
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < density; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            colors[i] = wheelType.color(i, density);
            final int index = i;
            swatches[i] = new View(context);
            swatches[i].setBackground(new ColorDrawable(colors[i]));
            swatches[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(swatches, colors, index);
                    if (pickListener != null) {
                        pickListener.onColorSelected(selectedColor);
                    }
                }
            });
            row.addView(swatches[i], new LinearLayout.LayoutParams(size, size));
        }
        select(swatches, colors, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(grid);
        if (okText != null) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    okListener.onClick(dialog, selectedColor, colors);
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        return builder.create();
    }

    private void select(View[] swatches, Integer[] colors, int index) {
        selectedColor = colors[index];
        for (int i = 0; i < swatches.length; i++) {
            swatches[i].setAlpha(i == index ? 1f : 0.4f);
        }
    }
}
