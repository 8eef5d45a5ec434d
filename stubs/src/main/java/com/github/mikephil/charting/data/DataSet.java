// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A list of entries with its colours. */
public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    public DataSet(List<T> values, String label) {
        // The label is ignored here, while MPAndroidChart keeps it for the legend.
        this.values = values != null ? values : new ArrayList<T>();
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        // No min and max are recomputed here, unlike MPAndroidChart.
        this.values = values != null ? values : new ArrayList<T>();
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    /** Uses a single colour for the whole set. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> newColors) {
        colors.clear();
        if (newColors != null) {
            colors.addAll(newColors);
        }
    }

    public int getColor() {
        return colors.isEmpty() ? Color.BLACK : colors.get(0);
    }

    /** Colour for the entry at this index; the list repeats when there are more entries than colours. */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
