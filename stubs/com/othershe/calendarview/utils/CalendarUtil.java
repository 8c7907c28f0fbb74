// Stand-in for the CalendarView library (com.othershe.calendarview): builds the DateBean of a day.
package com.othershe.calendarview.utils;

import com.othershe.calendarview.bean.DateBean;

public class CalendarUtil {

    /** month 1..12; the lunar part is {"甲辰年", "正月" or "闰四月", "初一"}. */
    public static DateBean getDateBean(int year, int month, int day) {
        return new DateBean(new int[]{year, month, day}, Lunar.text(Lunar.fromSolar(year, month, day)));
    }
}
