/*
 * Part of the stand-in for Baidu's UNIT analysis (see AppServer): reads one gift out of spoken
 * words such as "给张三随礼五百元", "收到李四1000块" or "张三结婚送了500元", giving the name, the money
 * and the side (type 1 send, 2 receive, 0 when the words say neither); the occasion is not part of the name.
 */
package appserver;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GiftWords {
    private static final Pattern MONEY = Pattern.compile(
            "([0-9][0-9,，]*(?:\\.[0-9]+)?|[零〇一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]+)\\s*(元|块钱|块|圆)?");
    private static final String[] RECEIVE = {"收到", "收了", "收礼", "收"};
    private static final String[] SEND = {"随礼", "送礼", "随了", "送了", "给了", "随", "送", "给", "出"};
    private static final String[] OCCASION = {"结婚", "婚礼", "满月", "生日", "过寿", "乔迁", "升学", "白事", "丧事"};
    private static final String[] FILLER = {"礼金", "份子钱", "份子", "红包", "人情", "礼", "钱", "了", "的", "我", "共", "一共", "块", "元"};
    private static final String DIGITS = "零〇一二两三四五六七八九壹贰叁肆伍陆柒捌玖";
    private static final int[] DIGIT_VALUES = {0, 0, 1, 2, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    static Map<String, Object> read(String words) {
        String text = words.trim();
        String money = "";
        String rest = text;
        // The likeliest amount wins: one with a unit, then Arabic digits, then a longer numeral (so
        // the 一 in a name such as 王一 is not taken for money); among equals the later one.
        Matcher m = MONEY.matcher(text);
        int best = -1;
        while (m.find()) {
            boolean arabic = m.group(1).matches("[0-9].*");
            long value = arabic ? arabic(m.group(1)) : chinese(m.group(1));
            int score = (m.group(2) != null ? 4 : 0) + (arabic ? 2 : 0) + (m.group(1).length() > 1 ? 1 : 0);
            if (value > 0 && score >= best) {
                best = score;
                money = String.valueOf(value);
                rest = text.substring(0, m.start()) + " " + text.substring(m.end());
            }
        }
        int type = 0;
        if (has(rest, RECEIVE)) type = 2;
        else if (has(rest, SEND)) type = 1;
        for (String w : RECEIVE) rest = rest.replace(w, " ");
        for (String w : SEND) rest = rest.replace(w, " ");
        for (String w : OCCASION) rest = rest.replace(w, " ");
        for (String w : FILLER) rest = rest.replace(w, " ");
        String name = "";
        for (String part : rest.split("[\\s\\p{Punct}，。！？、]+")) {
            if (!part.isEmpty()) {
                name = part.length() > 4 ? part.substring(0, 4) : part;
                break;
            }
        }
        return AppServer.m("type", type, "name", name, "money", money);
    }

    private static boolean has(String text, String[] words) {
        for (String w : words) if (text.contains(w)) return true;
        return false;
    }

    private static long arabic(String s) {
        try {
            return Math.round(Double.parseDouble(s.replace(",", "").replace("，", "")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Chinese numerals, including the spoken short forms "一千二" (1200) and "两万五" (25000). */
    static long chinese(String s) {
        long total = 0;
        long section = 0;
        long digit = 0;
        long lastUnit = 1;
        boolean pendingDigit = false;
        for (char c : s.toCharArray()) {
            int d = DIGITS.indexOf(c);
            if (d >= 0) {
                digit = DIGIT_VALUES[d];
                pendingDigit = true;
                continue;
            }
            long unit = c == '十' || c == '拾' ? 10 : c == '百' || c == '佰' ? 100
                    : c == '千' || c == '仟' ? 1000 : c == '万' ? 10000 : 1;
            if (unit == 10000) {
                total += (section + digit) * 10000;
                section = 0;
                lastUnit = 10000;
            } else {
                section += (pendingDigit || unit != 10 ? digit : 1) * unit;
                lastUnit = unit;
            }
            digit = 0;
            pendingDigit = false;
        }
        if (pendingDigit) {
            // A lone trailing digit after a unit counts one place below it: 一千二 is 1200.
            section += lastUnit >= 10 && s.length() > 1 && DIGITS.indexOf(s.charAt(s.length() - 2)) < 0
                    ? digit * (lastUnit / 10) : digit;
        }
        return total + section;
    }
}
