package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalrovia.renqingzb.application.MyApplication;

import java.util.UUID;

public class AppUtils {

    /**
     * The device's ANDROID_ID; where there is none, an id made once and kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SPUtils.get(context, "key_device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, "key_device_id", id);
        }
        return id;
    }

    /**
     * The package name inside an APK file; "" when the file is no readable APK.
     */
    public static String getLocalApkPkgName(String apkPath) {
        PackageInfo info = apkInfo(apkPath);
        return info == null || info.packageName == null ? "" : info.packageName;
    }

    public static String getLocalApkVersionName(String apkPath) {
        PackageInfo info = apkInfo(apkPath);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo apkInfo(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return MyApplication.context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /**
     * "" when the installed version has no name.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"; a missing or
     * unreadable part counts as 0): 1 when server is newer than local, -1 when older, 0 when equal.
     */
    public static int compareVersion(String server, String local) {
        String[] a = TextUtils.isEmpty(server) ? new String[0] : server.trim().split("\\.");
        String[] b = TextUtils.isEmpty(local) ? new String[0] : local.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
