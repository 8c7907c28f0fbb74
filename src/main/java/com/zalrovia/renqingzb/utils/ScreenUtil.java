package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display metrics for code that has no Context at hand. MyApplication calls init at start;
 * before that the system metrics are used.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        set(context.getResources().getDisplayMetrics());
    }

    private static void set(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    private static void ensure() {
        if (density == 0) {
            set(Resources.getSystem().getDisplayMetrics());
        }
    }

    /**
     * dp → px, rounded (e.g. 65dp at density 3 is 195px).
     */
    public static int dip2px(float dipValue) {
        ensure();
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        ensure();
        return screenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(25);
    }
}
