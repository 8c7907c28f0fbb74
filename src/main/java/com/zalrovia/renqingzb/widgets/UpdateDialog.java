/*
 * A modal update prompt that inflates a fixed layout and fills its title, message and two button
 * labels. Empty labels fall back to built-in defaults. The constructor's cancel flag decides three
 * things together: whether back and outside touches cancel, whether the close icon shows, and
 * whether the buttons dismiss. Button clicks go to an optional callback that can be swapped after
 * construction.
 */
package com.zalrovia.renqingzb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;

public class UpdateDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContentCommon, mBtnOk, mBtnCancel;
    private OnClickCallback clickCallback;
    private Context mContext;
    private ImageView mIvVip;
    private ImageView mIvClose;
    private AutoWrapTextView mTvContentWrap;

    /**
     * When canCancelable is false, OK and Cancel only notify the callback and the dialog stays
     * open until the caller dismisses it.
     */
    public UpdateDialog(final Context context, final String title, final String content, final String
            okStr, final  String cancelStr, OnClickCallback clickCallback, boolean vip, final boolean canCancelable) {
        super(context, R.style.dialog_default_style);
        mContext = context;
        setContentView(R.layout.dialog_update);
        setCancelable(canCancelable);
        setCanceledOnTouchOutside(canCancelable);
        this.clickCallback = clickCallback;
        mIvVip = findViewById(R.id.iv_vip);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContentWrap = findViewById(R.id.dialog_tv_content);
        mTvContentCommon = findViewById(R.id.dialog_tv_content_common);
        mBtnOk = findViewById(R.id.dialog_tv_ok);
        mBtnCancel = findViewById(R.id.dialog_tv_cancel);
        mIvClose = findViewById(R.id.iv_close);

        // The message goes into both text views, so callers choose which one appears through the
        // two visibility setters.
        mTvContentWrap.setText(TextUtils.isEmpty(content) ? "" : content);
        mTvContentCommon.setText(TextUtils.isEmpty(content) ? "" : content);
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when it
        // is hidden.
        mIvVip.setVisibility(vip ? View.VISIBLE : View.INVISIBLE);
        mIvClose.setVisibility(canCancelable ? View.VISIBLE : View.GONE);

        mTvTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        mBtnOk.setText(TextUtils.isEmpty(okStr) ? "确定" : okStr);
        mBtnCancel.setText(TextUtils.isEmpty(cancelStr) ? "取消" : cancelStr);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCancelable) dismiss();
                // The callback is read from the field at click time, so one set later through
                // setOnClickCallback takes effect; a null callback makes the click do nothing
                // beyond the optional dismiss.
                if (UpdateDialog.this.clickCallback != null) {
                    UpdateDialog.this.clickCallback.onOk();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCancelable) dismiss();
                if (UpdateDialog.this.clickCallback != null) {
                    UpdateDialog.this.clickCallback.onCancel();
                }
            }
        });
        // The close icon dismisses without calling onCancel.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCancelable) dismiss();
            }
        });
    }

    public void setContentCommonVisiblity(int visiblity) {
        this.mTvContentCommon.setVisibility(visiblity);
    }

    public void setContentWrapVisiblity(int visiblity) {
        this.mTvContentWrap.setVisibility(visiblity);
    }

    public void hidenCancelBtn() {
        this.mBtnCancel.setVisibility(View.GONE);
    }

    public void hidenOkBtn() {
        this.mBtnOk.setVisibility(View.GONE);
    }

    /**
     * This changes only back and outside cancellation; the close icon and button dismissal keep
     * the constructor's flag.
     */
    public void setCancelOnTouchOutside(boolean cancel) {
    this.setCanceledOnTouchOutside(cancel);
    this.setCancelable(cancel);
    }

    public void setOnClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface OnClickCallback {
        void onOk();

        void onCancel();
    }
}
