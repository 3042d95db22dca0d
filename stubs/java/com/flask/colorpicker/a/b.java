package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.c_2;
import com.flask.colorpicker.e;

/**
 * Stand-in for the colour picker library's dialog builder: a dialog offering "density" colours of
 * the chosen wheel as swatches, four to a row. Tapping a swatch picks it (the others fade); "Ok"
 * hands the picked colour, the first one until another is tapped, to its listener.
 */
public class b {
    private static final int COLUMNS = 4;

    private final Context context;
    private String title;
    private c_2.a wheelType = c_2.a.FLOWER;
    private int density = 8;
    private e pickListener;
    private String okText;
    private a okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private int selectedColor;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(c_2.a wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(e listener) {
        this.pickListener = listener;
        return this;
    }

    public b a(String text, a listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public AlertDialog d() {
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
                        pickListener.a(selectedColor);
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
                    okListener.a(dialog, selectedColor, colors);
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
