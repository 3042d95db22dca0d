package com.flask.colorpicker.a;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library: the "Ok" listener, handed the picked colour and every
 * colour the dialog offered.
 */
public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
