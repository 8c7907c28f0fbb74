// Stand-in for MPAndroidChart (com.github.mikephil.charting): one bar, at position x with value y.
package com.github.mikephil.charting.data;

public class BarEntry {
    private float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /** BarData.groupBars moves entries to their place in the group. */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
