// Stand-in for MPAndroidChart (com.github.mikephil.charting): the one formatter type of axes and values.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** The text shown for a value (an axis position or a bar's value). */
    public abstract String getFormattedValue(float value);
}
