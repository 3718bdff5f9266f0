// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (2.x API).
// This is a stand-in written from the app's callers: one value at one x index.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
