package com.zalrovia.renqingzb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("分享到");
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(Color.parseColor("#999999"));
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.HORIZONTAL);
        addChoice(choices, "微信好友", new Runnable() {
            @Override
            public void run() {
                shareWx(false);
            }
        });
        addChoice(choices, "朋友圈", new Runnable() {
            @Override
            public void run() {
                shareWx(true);
            }
        });
        addChoice(choices, "QQ", new Runnable() {
            @Override
            public void run() {
                new TencentUtils().shareText(mContext, mShareEntity, mListener);
            }
        });
        addChoice(choices, "QQ空间", new Runnable() {
            @Override
            public void run() {
                new TencentUtils().shareToQQZoneImgTxt(mContext, mShareEntity, mListener);
            }
        });
        root.addView(choices, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * density)));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextSize(16);
        tvCancel.setTextColor(Color.parseColor("#333333"));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));

        setContentView(root);
    }

    private void addChoice(LinearLayout parent, String text, final Runnable action) {
        TextView choice = new TextView(mContext);
        choice.setText(text);
        choice.setTextSize(14);
        choice.setTextColor(Color.parseColor("#333333"));
        choice.setGravity(Gravity.CENTER);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        parent.addView(choice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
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
