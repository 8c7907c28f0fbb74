// Stand-in for the CalendarView library (com.othershe.calendarview): one day, in solar and lunar terms.
package com.othershe.calendarview.bean;

public class DateBean {
    private final int[] solar;
    private final String[] lunar;

    /** solar {year, month 1..12, day}; lunar {"甲辰年", "正月", "初一"}. */
    public DateBean(int[] solar, String[] lunar) {
        this.solar = solar;
        this.lunar = lunar;
    }

    public int[] getSolar() {
        return solar;
    }

    public String[] getLunar() {
        return lunar;
    }
}
