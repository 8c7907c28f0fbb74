package com.zalrovia.renqingzb.constant;

import android.text.TextUtils;

/**
 * App ids of the outside services, the ids of the two built-in "其他" books, and shared texts.
 * The ids of the outside services are placeholders.
 */
public class Constants {

    /**
     * Not final: PayDialog replaces it with the app id that the server's WeChat pay answer carries.
     */
    public static String API_WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static final String API_WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String API_TENCENT_APPID = "YOUR_TENCENT_APPID";
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String BD_BOT_ID = "YOUR_BD_BOT_ID";
    public static final String BD_API_KEY = "YOUR_BD_API_KEY";
    public static final String BD_SECRET_KEY = "YOUR_BD_SECRET_KEY";

    /**
     * The built-in "其他" book of each side. A record saved with no book (eti_id "") falls into the
     * one of its side. ID1 is the send side (type 1), ID2 the receive side (type 2).
     */
    public static final String OTHER_BOOK_ID1 = "-1";
    public static final String OTHER_BOOK_ID2 = "-2";
    public static final String OTHER_BOOK_NAME = "其他收礼";
    public static final String OTHER_BOOK_NAME_SEND = "其他送礼";

    public static final String MONEY_PREX = "¥";
    public static final String COLOR_RED_MAIN = "#fb6463";

    public static boolean isOtherReceiveBook(String id) {
        return TextUtils.equals(OTHER_BOOK_ID2, id);
    }

    public static boolean isOtherSendBook(String id) {
        return TextUtils.equals(OTHER_BOOK_ID1, id);
    }

    /**
     * Either of the two system default books.
     */
    public static boolean isOtherBook(String id) {
        return isOtherReceiveBook(id) || isOtherSendBook(id);
    }
}
