// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The lines of a LineChart, with the x and y range of all their points. */
public class LineData extends ChartData<ILineDataSet> {

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        boolean any = false;
        float x0 = 0f, x1 = 0f, y0 = 0f, y1 = 0f;
        for (ILineDataSet set : getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!any) {
                    x0 = x1 = e.getX();
                    y0 = y1 = e.getY();
                    any = true;
                } else {
                    x0 = Math.min(x0, e.getX());
                    x1 = Math.max(x1, e.getX());
                    y0 = Math.min(y0, e.getY());
                    y1 = Math.max(y1, e.getY());
                }
            }
        }
        xMin = x0;
        xMax = x1;
        yMin = y0;
        yMax = y1;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
