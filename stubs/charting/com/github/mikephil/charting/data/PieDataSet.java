// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (2.x API).
// This is a stand-in written from the app's callers: the entries, their label and the slice colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> yVals;
    private final String label;
    private int[] colors = new int[]{0xFF8CEAFF};

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
