/*
 * Each of the three SDK callbacks turns into one short toast through ToastUtil on the context
 * given at construction. The listener keeps no state beyond that context.
 */
package com.zalrovia.renqingzb.listener;

import android.content.Context;
import android.text.TextUtils;

import com.zalrovia.renqingzb.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Receives the outcome of a QQ / QZone share and tells the user with a toast.
 */
public class BaseUiListener implements IUiListener {

    private final Context mContext;

    public BaseUiListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onComplete(Object response) {
        ToastUtil.shortToast(mContext, "分享成功");
    }

    @Override
    public void onError(UiError error) {
        // A null error, or one with an empty message, gives just "分享失败"; otherwise the message
        // follows after a full-width colon.
        String reason = error == null || TextUtils.isEmpty(error.errorMessage) ? "" : "：" + error.errorMessage;
        ToastUtil.shortToast(mContext, "分享失败" + reason);
    }

    @Override
    public void onCancel() {
        ToastUtil.shortToast(mContext, "已取消分享");
    }
}
