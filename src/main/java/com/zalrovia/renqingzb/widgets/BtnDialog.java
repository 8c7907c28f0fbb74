package com.zalrovia.renqingzb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;

/**
 * Title / content / two-button confirm dialog. The buttons do not close it: every caller
 * dismisses it in its own listener. A button whose listener is null just closes the dialog.
 * An empty title hides the title row; empty button texts fall back to "确定" and "取消".
 */
public class BtnDialog extends Dialog {

    private TextView mBtnCancel;
    private View mDivider;

    public BtnDialog(Context context, String title, String content,
                     View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this(context, title, content, "", "", okListener, cancelListener, true);
    }

    public BtnDialog(Context context, String title, String content, String okText, String cancelText,
                     View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this(context, title, content, okText, cancelText, okListener, cancelListener, true);
    }

    public BtnDialog(Context context, String title, String content, String okText, String cancelText,
                     View.OnClickListener okListener, View.OnClickListener cancelListener, boolean cancelable) {
        super(context, R.style.dialog_default_style);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(17);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView tvContent = new TextView(context);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        tvContent.setTextSize(15);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setLineSpacing(dp(3), 1f);
        tvContent.setPadding(dp(20), dp(20), dp(20), dp(20));
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel on the left, confirm on the right.
        mBtnCancel = makeButton(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText,
                Color.parseColor("#666666"), cancelListener);
        TextView btnOk = makeButton(context, TextUtils.isEmpty(okText) ? "确定" : okText,
                Color.parseColor("#E8473B"), okListener);
        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(mBtnCancel, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttons.addView(mDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, dp(48), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private TextView makeButton(Context context, String text, int color, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Leaves only the confirm button.
     */
    public void hidenCancelBtn() {
        mBtnCancel.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
