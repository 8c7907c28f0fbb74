// Stand-in for MPAndroidChart (com.github.mikephil.charting): a value axis (y) of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Its labels sit on the axis' values; the x offset shifts them sideways (none by default). */
    public YAxis() {
        setXOffset(0);
    }
}
