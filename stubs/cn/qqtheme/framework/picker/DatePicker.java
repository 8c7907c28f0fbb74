// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a year/month(/day) picker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/** Reports year as "2024", month and day with two digits ("03", "09"). */
public class DatePicker extends WheelPicker {

    /** The listener type; one of the two below, matching the mode. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final int mode;
    // The app sets the range and the selected date before show.
    private int[] rangeStart, rangeEnd;
    private int year, month, day;
    private boolean resetWhileWheel = true;
    private OnDatePickListener listener;
    private WheelView yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        this(activity, DateTimePicker.YEAR_MONTH_DAY);
    }

    /** mode: DateTimePicker.YEAR_MONTH_DAY or DateTimePicker.YEAR_MONTH. */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setSelectedItem(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** true: turning the year (month) wheel goes back to the first month (day); false: keeps them. */
    public void setResetWhileWheel(boolean reset) {
        resetWhileWheel = reset;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        year = Math.max(rangeStart[0], Math.min(rangeEnd[0], year));
        yearWheel = newWheel(row);
        yearWheel.setMinValue(rangeStart[0]);
        yearWheel.setMaxValue(rangeEnd[0]);
        yearWheel.setValue(year);
        applyCycle(yearWheel);
        addLabel(row, "年");
        monthWheel = newWheel(row);
        monthWheel.setFormatter(TWO_DIGITS);
        addLabel(row, "月");
        if (mode != DateTimePicker.YEAR_MONTH) {
            dayWheel = newWheel(row);
            dayWheel.setFormatter(TWO_DIGITS);
            addLabel(row, "日");
        }
        updateMonths(false);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;
                updateMonths(resetWhileWheel);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;
                updateDays(resetWhileWheel);
            }
        });
        if (dayWheel != null) {
            dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    day = newVal;
                }
            });
        }
    }

    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    /** The months the range allows in the chosen year. */
    private void updateMonths(boolean reset) {
        int min = year == rangeStart[0] ? rangeStart[1] : 1;
        int max = year == rangeEnd[0] ? rangeEnd[1] : 12;
        month = reset ? min : Math.max(min, Math.min(max, month));
        setRange(monthWheel, min, max, month);
        updateDays(reset);
    }

    /** The days the range and the month allow. */
    private void updateDays(boolean reset) {
        if (dayWheel == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int min = year == rangeStart[0] && month == rangeStart[1] ? rangeStart[2] : 1;
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == rangeEnd[0] && month == rangeEnd[1]) {
            max = Math.min(max, rangeEnd[2]);
        }
        day = reset ? min : Math.max(min, Math.min(max, day));
        setRange(dayWheel, min, max, day);
    }

    private void setRange(WheelView wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        applyCycle(wheel);
    }

    @Override
    protected void onSubmit() {
        String y = String.valueOf(yearWheel.getValue());
        String m = TWO_DIGITS.format(monthWheel.getValue());
        if (listener instanceof OnYearMonthDayPickListener) {
            String d = TWO_DIGITS.format(dayWheel.getValue());
            ((OnYearMonthDayPickListener) listener).onDatePicked(y, m, d);
        } else if (listener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) listener).onDatePicked(y, m);
        }
    }
}
