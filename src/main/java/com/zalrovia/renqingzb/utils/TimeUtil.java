package com.zalrovia.renqingzb.utils;

import android.text.TextUtils;

import com.othershe.calendarview.bean.DateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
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
        int[] solar = bean.getSolar();
        return lunar(solar[0], solar[1], solar[2]);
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
     * "2024-02-10" → "正月初一"; "" when the text is no date or lies outside 1900-01-31..2100.
     */
    public static String ymd2Lunar(String ymd) {
        Date date = getDateByString(ymd);
        if (date == null) {
            return "";
        }
        Calendar c = calendar(date.getTime());
        return lunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Lunar years 1900 to 2100, one entry each (the Chinese calendar as computed for Beijing time):
     * bits 15..4 mark the months 1..12 that have 30 days (bit 15 is month 1), bits 3..0 give the
     * leap month (0: none) and bit 16 says that the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520,
    };
    /**
     * Lunar new year 1900 fell on 1900-01-31.
     */
    private static final long LUNAR_BASE_DAY = epochDay(1900, 1, 31);

    private static final String[] LUNAR_MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static String lunar(int year, int month, int day) {
        long offset = epochDay(year, month, day) - LUNAR_BASE_DAY;
        if (offset < 0) {
            return "";
        }
        int y = 0;
        while (y < LUNAR_INFO.length && offset >= lunarYearDays(LUNAR_INFO[y])) {
            offset -= lunarYearDays(LUNAR_INFO[y]);
            y++;
        }
        if (y >= LUNAR_INFO.length) {
            return "";
        }
        int info = LUNAR_INFO[y];
        int leapMonth = info & 0xf;
        for (int m = 1; m <= 12; m++) {
            int days = (info & (0x8000 >> (m - 1))) != 0 ? 30 : 29;
            if (offset < days) {
                return LUNAR_MONTH[m - 1] + "月" + lunarDay((int) offset + 1);
            }
            offset -= days;
            if (m == leapMonth) {
                int leapDays = (info & 0x10000) != 0 ? 30 : 29;
                if (offset < leapDays) {
                    return "闰" + LUNAR_MONTH[m - 1] + "月" + lunarDay((int) offset + 1);
                }
                offset -= leapDays;
            }
        }
        return "";
    }

    private static int lunarYearDays(int info) {
        int days = 12 * 29;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                days++;
            }
        }
        if ((info & 0xf) != 0) {
            days += (info & 0x10000) != 0 ? 30 : 29;
        }
        return days;
    }

    /**
     * 1 → "初一", 10 → "初十", 20 → "二十", 21 → "廿一", 30 → "三十".
     */
    private static String lunarDay(int day) {
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return LUNAR_DAY_TENS[(day - 1) / 10] + LUNAR_DAY_UNITS[(day - 1) % 10];
    }

    /**
     * Days since 1970-01-01 for a calendar date, free of time zones.
     */
    private static long epochDay(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return floorDiv(c.getTimeInMillis(), DAY_MILLIS);
    }

    /**
     * Division that rounds down for negative values too (before 1970).
     */
    private static long floorDiv(long x, long y) {
        long q = x / y;
        return (x % y != 0 && (x < 0) != (y < 0)) ? q - 1 : q;
    }
}
