package com.zalrovia.renqingzb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.entity.ShareEntity;
import com.zalrovia.renqingzb.listener.BaseUiListener;
import com.zalrovia.renqingzb.utils.TencentUtils;
import com.zalrovia.renqingzb.utils.WxUtils;

/**
 * Bottom share sheet: WeChat friend, WeChat moments, QQ and Qzone, plus a cancel row. A choice
 * closes the sheet and hands the share content to WxUtils or TencentUtils; the QQ results go
 * to the given listener. The context must be an Activity for the QQ shares.
 */
public class ShareDialog extends Dialog {

    private final Context mContext;
    private final ShareEntity mShareEntity;
    private final BaseUiListener mListener;

    public ShareDialog(Context context, ShareEntity shareEntity, BaseUiListener listener) {
        super(context, R.style.dialog_default_style);
        mContext = context;
        mShareEntity = shareEntity;
        mListener = listener;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
        View.OnClickListener choice = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int id = v.getId();
                if (id == R.id.tv_wechat || id == R.id.tv_circle) {
                    shareWx(id == R.id.tv_circle);
                } else if (id == R.id.tv_qq) {
                    new TencentUtils().shareText(mContext, mShareEntity, mListener);
                } else if (id == R.id.tv_qzone) {
                    new TencentUtils().shareToQQZoneImgTxt(mContext, mShareEntity, mListener);
                }
            }
        };
        // The cancel row only closes the sheet.
        for (int id : new int[]{R.id.tv_wechat, R.id.tv_circle, R.id.tv_qq, R.id.tv_qzone, R.id.tv_cancel}) {
            findViewById(id).setOnClickListener(choice);
        }
    }

    /**
     * A link is shared as a web page, otherwise the title and description as text.
     */
    private void shareWx(boolean isCircle) {
        if (TextUtils.isEmpty(mShareEntity.getTargetUrl())) {
            WxUtils.shareText(mContext, mShareEntity, isCircle);
        } else {
            WxUtils.shareWeb(mContext, mShareEntity, isCircle);
        }
    }

    /**
     * Shows the sheet across the bottom of the screen.
     */
    public void shown() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mContext.getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        show();
    }
}
