package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast控制
 */

public class ToastUtil {
    /**
     * One Toast is shared by all calls, so a new message replaces the text on screen instead of
     * queueing another toast.
     */
    private static Handler mHandler = new Handler();
    private static Toast mToast;
    private static Runnable cancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    /**
     * short toast
     */
    public static void shortToast(Context context, String msg) {
        shortToast(context, msg, false);
    }

    /**
     * long toast
     */
    public static void longToast(Context context, String msg) {
        shortToast(context, msg, true);
    }

    /**
     * short toast
     *
     * @param isLong 是否是长Toast
     */
    public static void shortToast(Context context, String msg, boolean isLong) {
        // Empty messages and these fixed success or rejection texts are dropped silently.
        if (TextUtils.isEmpty(msg) || "succ".equals(msg) || "成功".equals(msg)|| "获取成功".equals(msg)|| "请求不合法".equals(msg)) {
            return;
        }
        // Removes the cancel still pending from the previous message so it cannot hide this one
        // early. Each call restarts the timer: 2000 ms, or 3500 ms for a long toast.
        mHandler.removeCallbacks(cancelToastRunnable);
        if (mToast != null) {
            mToast.setText(msg);
            mToast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            mToast = Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }

        ((TextView) ((LinearLayout) mToast.getView()).getChildAt(0)).setIncludeFontPadding(false);

        mHandler.postDelayed(cancelToastRunnable, isLong ? 3500 : 2000);
        mToast.show();
    }
}
