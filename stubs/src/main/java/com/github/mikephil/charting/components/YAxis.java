// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.components;

/** A vertical axis of a line chart. */
public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        // Ignored; no zero line is drawn.
        this.drawZeroLine = enabled;
    }
}
