// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** State shared by the chart's legend, description and axes. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 30f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Label text size, in pixels. */
    public void setTextSize(float size) {
        // Unlike here, MPAndroidChart treats this size as dp and converts it.
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
