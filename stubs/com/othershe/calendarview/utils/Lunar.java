// Stand-in for the CalendarView library (com.othershe.calendarview): the Chinese lunar date of a day,
// worked out from the moon's phases and the sun's longitude (China time: UTC+8, before 1929 Beijing mean time).
package com.othershe.calendarview.utils;

final class Lunar {
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final double SYNODIC = 29.530588861;

    /** {lunar year, month 1..12, day 1..30, leap 0/1} of a Gregorian date. */
    static int[] fromSolar(int year, int month, int day) {
        long d = julianDay(year, month, day);
        long a = month11Start(year);
        int baseYear = year;
        if (d < a) {
            a = month11Start(year - 1);
            baseYear = year - 1;
        }
        long b = month11Start(baseYear + 1);
        if (d >= b) {
            a = b;
            baseYear++;
            b = month11Start(baseYear + 1);
        }
        long start = newMoonOnOrBefore(d);
        int index = (int) Math.round((start - a) / SYNODIC);
        boolean leap = false;
        if (Math.round((b - a) / SYNODIC) == 13) {
            // Of the 12 months after month 11, the first without a principal solar term is the leap one.
            int leapIndex = 13;
            long s = a;
            for (int i = 1; i <= 12; i++) {
                s = newMoonOnOrBefore(s + 45);
                long next = newMoonOnOrBefore(s + 45);
                if (Math.floor(sunLongitude(s) / 30) == Math.floor(sunLongitude(next) / 30)) {
                    leapIndex = i;
                    break;
                }
            }
            if (index >= leapIndex) {
                leap = index == leapIndex;
                index--;
            }
        }
        int lunarMonth = (index + 10) % 12 + 1;
        int lunarYear = index < 2 ? baseYear : baseYear + 1;
        return new int[]{lunarYear, lunarMonth, (int) (d - start) + 1, leap ? 1 : 0};
    }

    /** {"甲辰年", "正月" or "闰四月", "初一"}. */
    static String[] text(int[] lunar) {
        int cycle = ((lunar[0] - 4) % 60 + 60) % 60;
        String yearText = STEMS[cycle % 10] + BRANCHES[cycle % 12] + "年";
        String monthText = (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + "月";
        return new String[]{yearText, monthText, dayText(lunar[2])};
    }

    static String dayText(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿", "三"};
        return tens[day / 10] + DIGITS[day % 10 - 1];
    }

    /** Julian day number (the day starting at local midnight) of a Gregorian date. */
    static long julianDay(int y, int m, int d) {
        int a = (14 - m) / 12;
        long yy = y + 4800 - a;
        int mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }

    /** China's time ahead of universal time, in days: UTC+8 from 1929, Beijing's mean time before. */
    private static double chinaOffset(double jdUt) {
        return jdUt < 2425612.5 ? (7 + 45 / 60.0 + 40 / 3600.0) / 24 : 8 / 24.0;
    }

    /** Universal time of China's midnight starting the given day, as a Julian date. */
    private static double chinaMidnight(long day) {
        return day - 0.5 - chinaOffset(day);
    }

    /** The China-time day of a Julian date in universal time. */
    private static long chinaDay(double jdUt) {
        return (long) Math.floor(jdUt + 0.5 + chinaOffset(jdUt));
    }

    /** Terrestrial minus universal time, in days (a long-term fit, good to a minute here). */
    private static double deltaT(double jd) {
        double u = ((jd - 2451545.0) / 365.25 + 2000 - 1820) / 100;
        return (-20 + 32 * u * u) / 86400;
    }

    /** The day of the k-th new moon after that of 6 January 2000 (Meeus' mean phase with its periodic terms). */
    private static long newMoonDay(long k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + SYNODIC * k + 0.00015437 * t * t - 0.000000150 * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t);
        jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f)
                + 0.00056 * e * Math.sin(2 * mp + m) - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om)
                - 0.00007 * Math.sin(mp + 2 * m) + 0.00004 * Math.sin(2 * mp - 2 * f) + 0.00004 * Math.sin(3 * m)
                + 0.00003 * Math.sin(mp + m - 2 * f) + 0.00003 * Math.sin(2 * mp + 2 * f)
                - 0.00003 * Math.sin(mp + m + 2 * f) + 0.00003 * Math.sin(mp - m + 2 * f)
                - 0.00002 * Math.sin(mp - m - 2 * f) - 0.00002 * Math.sin(3 * mp + m) + 0.00002 * Math.sin(4 * mp);
        return chinaDay(jde - deltaT(jde));
    }

    /** The first day of the lunar month holding the given day. */
    private static long newMoonOnOrBefore(long day) {
        long k = (long) Math.floor((day - 2451550.09766) / SYNODIC);
        while (newMoonDay(k + 1) <= day) {
            k++;
        }
        while (newMoonDay(k) > day) {
            k--;
        }
        return newMoonDay(k);
    }

    /** The sun's apparent longitude in degrees at China's midnight starting the day (Meeus, low precision). */
    private static double sunLongitude(long day) {
        return sunLongitudeAt(chinaMidnight(day));
    }

    private static double sunLongitudeAt(double jdUt) {
        double jde = jdUt + deltaT(jdUt);
        double t = (jde - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double om = Math.toRadians(125.04 - 1934.136 * t);
        double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(om);
        return ((lon % 360) + 360) % 360;
    }

    /** The first day of the lunar month (month 11) holding the winter solstice of the year. */
    private static long month11Start(int year) {
        // The solstice: where the sun's longitude reaches 270 degrees, near 21 December.
        double jd = julianDay(year, 12, 21);
        for (int i = 0; i < 5; i++) {
            double diff = 270 - sunLongitudeAt(jd);
            diff = ((diff + 180) % 360 + 360) % 360 - 180;
            jd += diff * 365.2422 / 360;
        }
        return newMoonOnOrBefore(chinaDay(jd));
    }
}
