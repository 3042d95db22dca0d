package com.flask.colorpicker;

import android.graphics.Color;

/**
 * Stand-in for the colour picker library (no registry serves it): the kinds of colour wheel.
 */
public class ColorPickerView {

    public enum WHEEL_TYPE {
        /** Hues evenly spaced around the wheel, fully saturated and bright. */
        FLOWER;

        public int color(int index, int count) {
            return Color.HSVToColor(new float[]{360f * index / count, 1f, 1f});
        }
    }
}
