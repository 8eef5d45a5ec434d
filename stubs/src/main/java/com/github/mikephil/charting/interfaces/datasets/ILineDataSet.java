// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A series of points drawn as one line by a LineChart. */
public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The line colour. */
    int getColor();
}
