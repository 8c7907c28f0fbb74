// Stand-in for MPAndroidChart (com.github.mikephil.charting): the category axis (x) of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** BOTTOM: labels beside the start of the values (left in a horizontal chart), the only place drawn. */
    public enum XAxisPosition { BOTTOM }

    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
    }

    /** Degrees the labels are turned by. */
    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
