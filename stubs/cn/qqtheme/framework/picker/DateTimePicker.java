// Stand-in for the AndroidPicker library (cn.qqtheme.framework): the modes a DatePicker can take.
package cn.qqtheme.framework.picker;

public class DateTimePicker {
    /** Wheels for year, month and day. */
    public static final int YEAR_MONTH_DAY = 0;
    /** Wheels for year and month. */
    public static final int YEAR_MONTH = 1;
}
