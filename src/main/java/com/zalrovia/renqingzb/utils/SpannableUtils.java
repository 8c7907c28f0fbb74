/*
 * Sets money text on a TextView, optionally formatting it to two decimal places and giving the
 * last three characters a smaller size than the rest. It also loads a bundled typeface from
 * assets.
 */
package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class SpannableUtils {
    public static void formatMoney(TextView textView, String money, int xSP, int xTotalSP) {
        formatMoney(textView, money, xSP, xTotalSP, false);
    }

    public static void formatMoney(TextView textView, String money, int xSP, int xTotalSP, boolean isNeedFormat) {
        // A null view is ignored; without formatting, an empty or null amount shows as "0".
        if (textView == null)
            return;
        if (isNeedFormat) {
            money = MoneyUtils.formatString2Bits(money, 2);
            SpannableString spannable = new SpannableString(money);
            // The span ends three characters before the end, so with two decimals, for example
            // "12.50", "12" uses xTotalSP, or 18 when xTotalSP is 0 or less, and ".50" uses xSP,
            // or 12; the sizes are in dip.
            spannable.setSpan(new AbsoluteSizeSpan(xTotalSP > 0 ? xTotalSP : 18, true), 0, money.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(xSP > 0 ? xSP : 12, true), money.length() - 3, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        } else {
            textView.setText(TextUtils.isEmpty(money) ? "0" : money);
        }
    }

    public static Typeface getMoneyTypeface(Context context) {
        // A new Typeface is created from assets on every call.
        return Typeface.createFromAsset(context.getAssets(), "SourceHanSansCN-Regular.otf");
    }
}
