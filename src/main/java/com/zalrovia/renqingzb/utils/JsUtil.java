package com.zalrovia.renqingzb.utils;

import android.content.Context;

import com.zalrovia.renqingzb.widgets.BtnDialog;

/**
 * Shows a page's JavaScript alert or confirm text in the app's dialog.
 */
public class JsUtil {

    /**
     * isAlert true: one button; false (confirm): two. Either button closes the dialog.
     */
    public void showJsDialog(Context context, String message, boolean isAlert) {
        BtnDialog dialog = new BtnDialog(context, "", message, "确定", "取消", null, null);
        if (isAlert) {
            dialog.hidenCancelBtn();
        }
        dialog.show();
    }
}
