package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library: told of each colour the user taps, before "Ok".
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
