/*
 * setLightStatusBar takes exactly one path. On API 23 and newer it switches the light-status-bar
 * bit in the decor view's system UI flags and leaves the other bits as they are. On older systems
 * it tries the MIUI extra flag by reflection, and only if that fails does it try the Flyme field.
 * Each ROM helper returns false on any reflection failure, so on other older systems nothing
 * changes.
 */
package com.zalrovia.renqingzb.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status-bar icon colour. From Android 6 the system flag does it; before that only MIUI and Flyme
 * offer it, each through its own window flag.
 */
public class RomUtils {

    /**
     * dark true: dark icons and text, for a light status bar (设置状态栏字体为黑色); false: light
     * ones.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Reading, changing and writing back the flags keeps bits that were set elsewhere,
            // such as fullscreen or layout flags.
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        } else if (!setMiuiDark(window, dark)) {
            setFlymeDark(window, dark);
        }
    }

    private static boolean setMiuiDark(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes (value, mask): with the flag as the mask, passing 0 clears only
            // that bit and passing the flag sets it.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean setFlymeDark(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is a static constant, so it is read with a null target, while the flags it
            // changes live on this window's LayoutParams.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The edited LayoutParams take effect only once they are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
