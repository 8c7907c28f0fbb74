package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.view.View;
import android.webkit.JsResult;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.widgets.BtnDialog;

/**
 * Shows a page's JavaScript alert or confirm text in the app's dialog.
 */
public class JsUtil {
    private BtnDialog mDialog;

    /**
     * isAlert true: one button; false (confirm): two. Either button closes the dialog. A result
     * given is the page's, which waits for it: "确定" confirms it, "取消" cancels it, and the
     * dialog can't be closed otherwise.
     */
    public void showJsDialog(Context context, String message, boolean isAlert, final JsResult result) {
        View.OnClickListener answer = result == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (v.getId() == R.id.tv_ok) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        };
        mDialog = new BtnDialog(context, "", message, "确定", "取消", answer, answer, result == null);
        if (isAlert) {
            mDialog.hidenCancelBtn();
        }
        mDialog.show();
    }
}
