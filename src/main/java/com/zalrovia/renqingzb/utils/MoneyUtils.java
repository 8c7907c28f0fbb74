package com.zalrovia.renqingzb.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class MoneyUtils {

    /**
     * The amount with exactly `digits` decimals, rounded half up and without grouping:
     * ("1234.5", 2) gives "1234.50". Empty or unreadable text counts as 0 ("0.00").
     */
    public static String formatString2Bits(String money, int digits) {
        BigDecimal value = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(money)) {
            try {
                value = new BigDecimal(money.trim().replace(",", ""));
            } catch (NumberFormatException e) {
                value = BigDecimal.ZERO;
            }
        }
        return value.setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
