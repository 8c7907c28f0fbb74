/*
 * Connects UserMergeActivity's annotated fields and click methods to views found under a root
 * view, and undoes that in unbind. Each lookup is required, so a layout without one of these ids
 * throws at bind time. Clicks go through DebouncingOnClickListener, which suppresses rapid repeat
 * clicks, before calling save, checkWechat or checkPhone.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class UserMergeActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; set to null to mark the bindings as cleared.
     */
    private UserMergeActivity target;

    /**
     * These three views carry listeners. They are kept so unbind can detach those listeners.
     */
    private View view2131296783;
    private View view2131296558;
    private View view2131296517;

    @UiThread
    public UserMergeActivity_ViewBinding(UserMergeActivity target) {
        // The activity's decor view is used as the search root, so any view in its content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserMergeActivity_ViewBinding(final UserMergeActivity target, View source) {
        this.target = target;

        View view;
        target.mTvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'mTvReceive'", TextView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
        target.mTvReceivePhone = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone, "field 'mTvReceivePhone'", TextView.class);
        target.mTvSendPhone = Utils.findRequiredViewAsType(source, R.id.tv_send_phone, "field 'mTvSendPhone'", TextView.class);
        target.mIvWechatCheck = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'mIvWechatCheck'", ImageView.class);
        target.mIvPhoneCheck = Utils.findRequiredViewAsType(source, R.id.iv_phone_check, "field 'mIvPhoneCheck'", ImageView.class);
        // tv_ok is both a field and a click target, so it is looked up once, then cast for the
        // field and given the save listener.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        view2131296783 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        target.mTvRecommendWechat = Utils.findRequiredViewAsType(source, R.id.tv_recommend_wechat, "field 'mTvRecommendWechat'", TextView.class);
        target.mTvRecommendPhone = Utils.findRequiredViewAsType(source, R.id.tv_recommend_phone, "field 'mTvRecommendPhone'", TextView.class);
        target.mTvWechatName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'mTvWechatName'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        // The two row layouts are only click targets and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.layout_wechat, "method 'checkWechat'");
        view2131296558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_phone, "method 'checkPhone'");
        view2131296517 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkPhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserMergeActivity target = this.target;
        // Unbinding is one-shot: a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so a later unbind fails fast instead of touching the activity
        // again.
        this.target = null;

        target.mTvReceive = null;
        target.mTvSend = null;
        target.mTvReceivePhone = null;
        target.mTvSendPhone = null;
        target.mIvWechatCheck = null;
        target.mIvPhoneCheck = null;
        target.mTvOk = null;
        target.mTvRecommendWechat = null;
        target.mTvRecommendPhone = null;
        target.mTvWechatName = null;
        target.mTvPhone = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        view2131296783.setOnClickListener(null);
        view2131296783 = null;
        view2131296558.setOnClickListener(null);
        view2131296558 = null;
        view2131296517.setOnClickListener(null);
        view2131296517 = null;
    }
}
