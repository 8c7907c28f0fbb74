// Stand-in for MPAndroidChart (com.github.mikephil.charting): a coloured set of bars (the app gives no label).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private int color;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
    }

    /** Replaces the bars; BarData.notifyDataChanged then updates the range. */
    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }
}
