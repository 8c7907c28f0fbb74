/*
 * Binds HomeFragment's view fields to views found by id under a given root view, and clears them
 * again on unbind. The constructor looks up each id in source and stores the result straight into
 * the fragment's fields, so the fragment can use them as soon as construction returns. unbind
 * reverses this and may run only once per binding.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.widgets.ScrollControlViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields unbind must clear; null means unbind has already run.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredView throws, using the quoted description in its message, when the id is not
        // found under source, so every id here must exist in the layout. The AsType variant also
        // casts the view to the given class; the plain variant leaves the field typed as View.
        target.mLayoutTop = Utils.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
        target.mIvNotice = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'mIvNotice'", ImageView.class);
        target.mIvStatics = Utils.findRequiredViewAsType(source, R.id.iv_statics, "field 'mIvStatics'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollControlViewPager.class);
        target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", TextView.class);
        target.mIvAll = Utils.findRequiredView(source, R.id.iv_all, "field 'mIvAll'");
        target.mTvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'mTvMe'", TextView.class);
        target.mIvMe = Utils.findRequiredView(source, R.id.iv_me, "field 'mIvMe'");
        target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
        target.mIvOther = Utils.findRequiredView(source, R.id.iv_other, "field 'mIvOther'");
        target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", LinearLayout.class);
        target.mLayoutDiff = Utils.findRequiredView(source, R.id.layout_diff, "field 'mLayoutDiff'");
        target.mLayoutOwnOther = Utils.findRequiredView(source, R.id.layout_own_other, "field 'mLayoutOwnOther'");
        target.mLayoutOwnMe = Utils.findRequiredView(source, R.id.layout_own_me, "field 'mLayoutOwnMe'");
        target.mTvMoneyTotal = Utils.findRequiredViewAsType(source, R.id.tv_money_total, "field 'mTvMoneyTotal'", TextView.class);
        target.mTvMoneyReceive = Utils.findRequiredViewAsType(source, R.id.tv_money_receive, "field 'mTvMoneyReceive'", TextView.class);
        target.mTvMoneySend = Utils.findRequiredViewAsType(source, R.id.tv_money_send, "field 'mTvMoneySend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the fragment.
        this.target = null;

        // Nulling each field releases the fragment's references to the old view tree; the fragment
        // must not touch these fields after unbind.
        target.mLayoutTop = null;
        target.mIvNotice = null;
        target.mIvStatics = null;
        target.mViewPager = null;
        target.mTvAll = null;
        target.mIvAll = null;
        target.mTvMe = null;
        target.mIvMe = null;
        target.mTvOther = null;
        target.mIvOther = null;
        target.mLayoutSearch = null;
        target.mLayoutDiff = null;
        target.mLayoutOwnOther = null;
        target.mLayoutOwnMe = null;
        target.mTvMoneyTotal = null;
        target.mTvMoneyReceive = null;
        target.mTvMoneySend = null;
    }
}
