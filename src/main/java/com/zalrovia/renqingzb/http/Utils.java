package com.zalrovia.renqingzb.http;

import android.content.Context;

/**
 * Keeps the application context for the network layer. MyApplication calls init at each start.
 */
public final class Utils {

    private static Context context;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        Utils.context = app != null ? app : context;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init(Context) has not been called");
        }
        return context;
    }
}
