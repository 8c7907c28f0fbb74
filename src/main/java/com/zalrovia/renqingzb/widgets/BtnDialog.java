/*
 * Builds a confirm dialog from dialog_btn entirely inside the full constructor, which fills the
 * views, wires both buttons through setButton and sizes the window. The two shorter constructors
 * forward to the full one with cancelable set to true. The cancel button and divider are kept in
 * fields so that hidenCancelBtn can act on them at any time after construction.
 */
package com.zalrovia.renqingzb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
        // The empty texts passed here make the full constructor use the default button labels.
        this(context, title, content, "", "", okListener, cancelListener, true);
    }

    public BtnDialog(Context context, String title, String content, String okText, String cancelText,
                     View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this(context, title, content, okText, cancelText, okListener, cancelListener, true);
    }

    public BtnDialog(Context context, String title, String content, String okText, String cancelText,
                     View.OnClickListener okListener, View.OnClickListener cancelListener, boolean cancelable) {
        super(context, R.style.dialog_default_style);
        // One flag drives both the back key and outside touches, so a non-cancelable dialog closes
        // only through its buttons or an explicit dismiss().
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        setContentView(R.layout.dialog_btn);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        mBtnCancel = findViewById(R.id.tv_cancel);
        mDivider = findViewById(R.id.line);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // A null content shows as empty text rather than being passed on as null.
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        // Cancel on the left, confirm on the right.
        setButton(mBtnCancel, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, cancelListener);
        setButton(findViewById(R.id.tv_ok), TextUtils.isEmpty(okText) ? "确定" : okText, okListener);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a 1080 px wide display gives a dialog 864 px wide; the cast drops any
            // fraction.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view handed on is the tapped button itself, so one listener shared by both
                // buttons can tell them apart by v.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Leaves only the confirm button.
     */
    public void hidenCancelBtn() {
        // The divider is hidden together with the cancel button, so no stray line is left beside
        // the confirm button.
        mBtnCancel.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }
}
