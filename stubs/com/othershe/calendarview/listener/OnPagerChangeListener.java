// Stand-in for the CalendarView library (com.othershe.calendarview): reports the month now shown.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    /** date = {year, month 1..12}. */
    void onPagerChanged(int[] date);
}
