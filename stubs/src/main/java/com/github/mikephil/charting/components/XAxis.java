// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.components;

/** The horizontal axis of a line chart. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        // Stored but never read; labels stay at the bottom.
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }
}
