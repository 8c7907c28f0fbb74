package com.zalrovia.renqingzb.widgets;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Short money labels for the statistics bar chart, on the bars and on the Y axis: each suffix
 * step divides by 1000, e.g. with the suffixes {"", "k"} 800 stays "800" and 1500 becomes
 * "1.5k". Values beyond the last suffix keep that suffix ("1500k").
 */
public class StaticsYAxisFormatter extends ValueFormatter {

    private String[] mSuffix = new String[]{""};

    public void setSuffix(String[] suffix) {
        mSuffix = suffix == null || suffix.length == 0 ? new String[]{""} : suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        double number = value;
        int step = 0;
        while (Math.abs(number) >= 1000 && step < mSuffix.length - 1) {
            number /= 1000;
            step++;
        }
        // One decimal at most, without a trailing ".0".
        long tenths = Math.round(number * 10);
        String text = tenths % 10 == 0 ? String.valueOf(tenths / 10) : String.valueOf(tenths / 10.0);
        return text + (mSuffix[step] == null ? "" : mSuffix[step]);
    }
}
