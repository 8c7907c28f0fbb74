// Stand-in for MPAndroidChart (com.github.mikephil.charting): the data sets of a bar chart and how their values show.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth;
    private float valueTextSize;
    private Typeface valueTypeface;
    private int valueTextColor;
    private ValueFormatter valueFormatter;
    private float yMax;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Recomputes the largest value after the sets' values changed. */
    public void notifyDataChanged() {
        yMax = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
            }
        }
    }

    /**
     * Places the bars side by side in groups, one group per entry index, starting at fromX: each
     * group is groupSpace plus, per set, barWidth and barSpace wide; the sets keep their order.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = groupSpace + dataSets.size() * (barWidth + barSpace);
        for (int i = 0; i < dataSets.get(0).getEntryCount(); i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f + barSpace / 2f + barWidth / 2f;
            for (IBarDataSet set : dataSets) {
                set.getEntryForIndex(i).setX(x);
                x += barWidth + barSpace;
            }
        }
    }

    public float getYMax() {
        return yMax;
    }

    /** The thickness of a bar, in x units. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Values are always drawn beside the bars, as the app asks. */
    public void setDrawValues(boolean drawValues) {
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Tapping a bar marks nothing in this stand-in; the app turns marking off anyway. */
    public void setHighlightEnabled(boolean enabled) {
    }
}
