package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The market channel the build was made for, from the manifest meta-data UMENG_CHANNEL (the
 * name the analytics SDK reads too).
 */
public class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "official";
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    private static String channel;

    /**
     * DEFAULT_CHANNEL when the manifest names none.
     */
    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(META_CHANNEL) != null) {
                value = String.valueOf(meta.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            value = null;
        }
        channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        return channel;
    }
}
