// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.data;

/** The single slice set of a PieChart, with the total of its values. */
public class PieData extends ChartData<PieDataSet> {

    private float yValueSum;

    public PieData() {
    }

    /** Replaces the slice set. */
    public void setDataSet(PieDataSet dataSet) {
        getDataSets().clear();
        if (dataSet != null) {
            getDataSets().add(dataSet);
        }
        notifyDataChanged();
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    @Override
    public void notifyDataChanged() {
        float sum = 0f;
        PieDataSet set = getDataSet();
        if (set != null) {
            for (PieEntry e : set.getValues()) {
                sum += e.getValue();
            }
        }
        yValueSum = sum;
    }

    /** Total of all slice values, as of the last {@link #notifyDataChanged()}. */
    public float getYValueSum() {
        return yValueSum;
    }
}
