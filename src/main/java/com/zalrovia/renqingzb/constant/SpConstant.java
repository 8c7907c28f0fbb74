/*
 * Stores the signed-in user's profile, two lock switches and a capped keyword history under fixed
 * keys, through SPUtils. saveUser writes nine user keys and removeUserCache removes the same nine,
 * so a new user field must be added to both. Most getters go through getString, which turns a
 * missing value into "" and any stored object into its toString text. The search history is kept
 * as one Gson JSON array string: saveSearchHistory reads it through getSearchHistory, edits the
 * list and writes the whole array back.
 */
package com.zalrovia.renqingzb.constant;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrovia.renqingzb.application.MyApplication;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.utils.SPUtils;

import java.util.ArrayList;

/**
 * The saved user and the app's settings, over SPUtils. The getters take no Context and read
 * through MyApplication.context.
 */
public class SpConstant {

    /**
     * These strings are the stored keys themselves, so renaming one leaves values saved under the
     * old name unread.
     */
    private static final String KEY_USER_TOKEN = "key_user_token";
    private static final String KEY_USER_CODE = "key_user_code";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_HEAD = "key_user_head";
    private static final String KEY_USER_PHONE = "key_user_phone";
    private static final String KEY_USER_IS_VIP = "key_user_is_vip";
    private static final String KEY_USER_IS_PAY_VIP = "key_user_is_pay_vip";
    private static final String KEY_USER_VIP_ENDTIME = "key_user_vip_endtime";
    private static final String KEY_USER_BIND_WX = "key_user_bind_wx";
    private static final String KEY_GESTURE = "key_gesture";
    private static final String KEY_FINGER = "key_finger";
    private static final String KEY_SEARCH_HISTORY = "key_search_history";

    /**
     * Newest first; an older copy of the same keyword is dropped.
     */
    private static final int MAX_SEARCH_HISTORY = 10;

    /**
     * The VIP flags are stored as "1"/"0", as the screens that refresh them store them: is_vip from
     * vip_state, is_pay_vip from vip.
     */
    public static void saveUser(Context context, UserEntity user) {
        // A null user writes nothing, so whatever was stored before stays as it was.
        if (user == null) {
            return;
        }
        SPUtils.put(context, KEY_USER_TOKEN, user.getToken());
        SPUtils.put(context, KEY_USER_CODE, user.getUser_code());
        SPUtils.put(context, KEY_USER_NAME, user.getName());
        SPUtils.put(context, KEY_USER_HEAD, user.getAvatar());
        SPUtils.put(context, KEY_USER_PHONE, user.getPhone());
        // Only an exact "1" stores "1"; null, "0" or any other text such as "2" stores "0".
        SPUtils.put(context, KEY_USER_IS_VIP, "1".equals(user.getVip_state()) ? "1" : "0");
        SPUtils.put(context, KEY_USER_IS_PAY_VIP, "1".equals(user.getVip()) ? "1" : "0");
        SPUtils.put(context, KEY_USER_VIP_ENDTIME, user.getVip_end_date());
        SPUtils.put(context, KEY_USER_BIND_WX, "1".equals(user.getIs_bind_wx()) ? "1" : "0");
    }

    /**
     * Forgets the signed-in user. The device settings (gesture, fingerprint) and the search
     * history stay.
     */
    public static void removeUserCache(Context context) {
        // Exactly the nine keys that saveUser writes; KEY_GESTURE, KEY_FINGER and
        // KEY_SEARCH_HISTORY are left alone.
        SPUtils.remove(context, KEY_USER_TOKEN);
        SPUtils.remove(context, KEY_USER_CODE);
        SPUtils.remove(context, KEY_USER_NAME);
        SPUtils.remove(context, KEY_USER_HEAD);
        SPUtils.remove(context, KEY_USER_PHONE);
        SPUtils.remove(context, KEY_USER_IS_VIP);
        SPUtils.remove(context, KEY_USER_IS_PAY_VIP);
        SPUtils.remove(context, KEY_USER_VIP_ENDTIME);
        SPUtils.remove(context, KEY_USER_BIND_WX);
    }

    /**
     * Empty when nobody is logged in.
     */
    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static String getUserCode() {
        return getString(KEY_USER_CODE);
    }

    public static String getUserName() {
        return getString(KEY_USER_NAME);
    }

    public static String getUserHead() {
        return getString(KEY_USER_HEAD);
    }

    /**
     * Empty when no phone is bound (a WeChat-only account).
     */
    public static String getUserPhone() {
        return getString(KEY_USER_PHONE);
    }

    public static String getVipEndTime() {
        return getString(KEY_USER_VIP_ENDTIME);
    }

    public static boolean isVip() {
        // A missing key reads as "" through getString, so a logged-out state gives false.
        return "1".equals(getString(KEY_USER_IS_VIP));
    }

    /**
     * MainActivity stores this flag as a Boolean, the VIP screens as "1"/"0": both are read.
     */
    public static boolean isPayVip() {
        // Read raw rather than through getString, because a stored Boolean true would become
        // "true" there and fail the "1" comparison.
        Object value = SPUtils.getRaw(MyApplication.context, KEY_USER_IS_PAY_VIP);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Covers the "1"/"0" text form; a missing value is null here and gives false.
        return "1".equals(value);
    }

    public static boolean isBindWx() {
        return "1".equals(getString(KEY_USER_BIND_WX));
    }

    /**
     * Gesture lock on (set by GestureActivity, cleared by SecurityListActivity).
     */
    public static boolean gestureGuard() {
        // false is passed as the default, and the cast expects the stored value to be a Boolean.
        return (Boolean) SPUtils.get(MyApplication.context, KEY_GESTURE, false);
    }

    /**
     * Fingerprint unlock on (SecurityActivity).
     */
    public static boolean fingerGuard() {
        return (Boolean) SPUtils.get(MyApplication.context, KEY_FINGER, false);
    }

    /**
     * Never null; newest first.
     */
    public static ArrayList<String> getSearchHistory() {
        String json = getString(KEY_SEARCH_HISTORY);
        ArrayList<String> list = null;
        // A missing or empty entry skips parsing and falls through to the empty list.
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        // Gson can also return null, for example for the text "null", so null is replaced here as
        // well.
        return list != null ? list : new ArrayList<String>();
    }

    public static void saveSearchHistory(String keyword) {
        // Blank input such as "   " is not recorded; only the trimmed text is stored.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        ArrayList<String> list = getSearchHistory();
        // Because every save removes an older copy first, at most one equal entry exists. For
        // example, saving "b" to [a, b, c] gives [b, a, c].
        list.remove(keyword);
        list.add(0, keyword);
        // The loop trims from the oldest end: with 10 stored entries, a new keyword makes 11, and
        // the last one is dropped. It also cuts down a stored list that is longer than the cap.
        while (list.size() > MAX_SEARCH_HISTORY) {
            list.remove(list.size() - 1);
        }
        SPUtils.put(MyApplication.context, KEY_SEARCH_HISTORY, new Gson().toJson(list));
    }

    public static void deleteHistory() {
        SPUtils.remove(MyApplication.context, KEY_SEARCH_HISTORY);
    }

    private static String getString(String key) {
        Object value = SPUtils.getRaw(MyApplication.context, key);
        // Any non-String value stored under the key is returned as its toString text.
        return value == null ? "" : value.toString();
    }
}
