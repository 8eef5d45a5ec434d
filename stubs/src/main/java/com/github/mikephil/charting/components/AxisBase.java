// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private boolean drawGridLines = true;
    private float gridLineWidth = 1f;
    private int gridColor = Color.GRAY;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;
    private boolean customAxisMin;
    private float axisMinimum;

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setLabelCount(int count) {
        // Any count is stored as given, while MPAndroidChart clamps it to between 2 and 25; the
        // line chart here only lifts it to at least 2.
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** Label for an axis value, through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return String.valueOf(value);
    }

    public void setAxisMinimum(float min) {
        this.customAxisMin = true;
        this.axisMinimum = min;
    }

    public boolean hasAxisMinimum() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
