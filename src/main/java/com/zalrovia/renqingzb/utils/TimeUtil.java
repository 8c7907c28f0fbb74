package com.zalrovia.renqingzb.utils;

import android.text.TextUtils;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.utils.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app passes them: a day is "yyyy-MM-dd", a timestamp is Unix seconds as text
 * (e.g. "1700000000"), and the calendar screen hands over a DateBean. Local time zone throughout.
 */
public class TimeUtil {

    private static final String YMD = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * "1700000000" → "2023-11-15"; "" when the text is not a number.
     */
    public static String getTimeDesYMD(String seconds) {
        try {
            return getFormatTimeFromTimestamp(Long.parseLong(seconds.trim()) * 1000, YMD);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * "2023-11-15" → the Unix seconds of that day's local midnight; "" when the text is no date.
     */
    public static String getTimestamp(String ymd) {
        Date date = getDateByString(ymd);
        return date == null ? "" : String.valueOf(date.getTime() / 1000);
    }

    public static String getFormatTimeFromTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getCurrentTime(String pattern) {
        return getFormatTimeFromTimestamp(System.currentTimeMillis(), pattern);
    }

    /**
     * Now, cut to what the pattern keeps (with "yyyy-MM-dd": today's midnight).
     */
    public static Date getCurrentDate(String pattern) {
        Date date = getTimeFromString(getCurrentTime(pattern), pattern);
        return date != null ? date : new Date();
    }

    /**
     * null when the text does not fit the pattern.
     */
    public static Date getTimeFromString(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringFromTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    /**
     * 1-based: January is 1.
     */
    public static int getMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The bean's day as Unix seconds of its local midnight, as text.
     */
    public static String dateBean2Second(DateBean bean) {
        int[] solar = bean.getSolar();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(solar[0], solar[1] - 1, solar[2]);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    /**
     * The bean's day in the Chinese calendar, the same text as ymd2Lunar gives.
     */
    public static String dateBean2Lunar(DateBean bean) {
        String[] lunar = bean.getLunar();
        return lunar[1] + lunar[2];
    }

    /**
     * null when the text is not "yyyy-MM-dd".
     */
    public static Date getDateByString(String ymd) {
        return getTimeFromString(ymd, YMD);
    }

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getWeek(long millis) {
        return WEEK[calendar(millis).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whole days from start to end (negative when end is earlier); 0 when either is no date.
     */
    public static long dateDiff(String start, String end, String pattern) {
        Date from = getTimeFromString(start, pattern);
        Date to = getTimeFromString(end, pattern);
        if (from == null || to == null) {
            return 0;
        }
        // Day numbers in local time, so a daylight-saving shift does not cut a day.
        return localDay(to.getTime()) - localDay(from.getTime());
    }

    private static long localDay(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        return floorDiv(local, DAY_MILLIS);
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    //======================= 农历 ==========================================

    /**
     * "2024-02-10" → "正月初一"; "" when the text is no date. The calendar's lunar day.
     */
    public static String ymd2Lunar(String ymd) {
        Date date = getDateByString(ymd);
        if (date == null) {
            return "";
        }
        Calendar c = calendar(date.getTime());
        return dateBean2Lunar(CalendarUtil.getDateBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
    }

    private static long floorDiv(long x, long y) {
        long q = x / y;
        return (x % y != 0 && (x < 0) != (y < 0)) ? q - 1 : q;
    }
}
