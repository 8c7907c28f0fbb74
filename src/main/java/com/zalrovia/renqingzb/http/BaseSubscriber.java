/*
 * Adapts RxJava subscriptions for responses wrapped in BaseResponse, turning each one into either
 * onResult with the unwrapped data or the abstract onError with a ResponseThrowable. onStart can
 * show a loading dialog and warns when the device is offline, onNext checks the response code, and
 * onError(Throwable) sorts failures and opens the login screen for result code -1. Both onNext and
 * onError dismiss the dialog. The showDialog and showMsg flags, set through the constructors,
 * decide whether the dialog and the toasts appear.
 */
package com.zalrovia.renqingzb.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.LoadDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<BaseResponse<T>> {

    // 是否显示消息
    private boolean showMsg = true;

    // 是否显示dialog
    private boolean showDialog = true;

    // Dialog显示的文字
    private String tip;

    // dialog
    private LoadDialog dialog;

    // 请求上下文
    private Context context;

    private static BtnDialog mLogoutDialog;

    protected BaseSubscriber(Context context) {
        this.context = context;
    }

    protected BaseSubscriber(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    protected BaseSubscriber(Context context, boolean showDialog, boolean showMsg) {
        this.context = context;
        this.showDialog = showDialog;
        this.showMsg = showMsg;
    }

    protected BaseSubscriber(Context context, boolean showDialog, boolean showMsg, String tip) {
        this.context = context;
        this.showDialog = showDialog;
        this.showMsg = showMsg;
        this.tip = tip;
    }

    @Override
    public void onStart() {

        super.onStart();

        // The dialog is shown before the offline check, so with no network it appears and is
        // dismissed at once; the subscription itself is not cancelled here.
        if (showDialog) {
            showDialog(tip);
        }

        // 无网络连接
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (showMsg) {
                ToastUtil.shortToast(context, "\u7f51\u7edc\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6~");
            }
            dismissDialog();
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {

        // Success needs both code 1 and non-null data, so a code 1 response with null data goes to
        // onError with its code and message.
        if (response.getCode() == 1 && response.getData() != null) {
            onResult(response.getData());
            if (showMsg) {
                // The server message is toasted after onResult has run.
                ToastUtil.shortToast(context, response.getMsg());
            }
        } else {
            onError(new ExceptionHandle.ResponseThrowable(response.getCode(), response.getMsg(), response.getData()));
        }

        // Dismissed after both branches so the dialog closes whatever the outcome.
        dismissDialog();
    }

    @Override
    public void onCompleted() {

        // nothing
    }

    public abstract void onResult(T t);

    public abstract void onError(ExceptionHandle.ResponseThrowable throwable);

    @Override
    public void onError(Throwable e) {

        // String.valueOf logs the text "null" instead of passing a null message to Log.e.
        Log.e("http", String.valueOf(e.getMessage()));

        dismissDialog();

        if (e instanceof ExceptionHandle.ResponseThrowable) {

            onError((ExceptionHandle.ResponseThrowable) e);

        } else if (e instanceof ResultException) {

            ResultException resultException = (ResultException) e;

            // Code 0 only shows the message; code -1 opens LoginActivity; other codes skip both.
            if (resultException.getCode() == 0) {
                if (showMsg) {
                    ToastUtil.shortToast(context, resultException.getMsg());
                }
            } else if (resultException.getCode() == -1) {

                //跳转到登陆界面
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK allows the start from a non-Activity context, and CLEAR_TASK removes
                // the existing screens so Back does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("show_logout", true);
                context.startActivity(intent);
                // Event 2 is broadcast after the login screen has been started.
                EventBus.getDefault().post(new MsgEvent<>(2));
            }

            // Every ResultException, whatever its code, still reaches the subclass as a
            // ResponseThrowable carrying its code, message and data.
            onError(new ExceptionHandle.ResponseThrowable(resultException.getCode(), resultException.getMsg(), resultException.getData()));

        } else {
            // Any other throwable is wrapped with code 1000.
            onError(new ExceptionHandle.ResponseThrowable(e, 1000));
        }
    }

    /**
     * show dialog
     */
    private void showDialog(String tip) {
        // One dialog per subscriber is created lazily and reused on later calls.
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new LoadDialog(context, false, tip);
            dialog.show();
        }
    }

    /**
     * dismiss dialog
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
