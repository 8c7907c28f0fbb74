/*
 * Binds OwnActivity's views and click handlers from a layout root and releases them again. The
 * constructor looks up two text views, a ViewPager and two line views into the activity's fields.
 * It then attaches debounced click listeners that forward to back, ownOther and ownMe. Each
 * clicked view is kept in a field so that unbind can detach its listener. unbind may run only once
 * per binding, after the constructor has finished.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class OwnActivity_ViewBinding implements Unbinder {
  private OwnActivity target;

  private View view2131296623;

  private View view2131296516;

  private View view2131296515;

  @UiThread
  public OwnActivity_ViewBinding(OwnActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content. Utils.findRequiredView fails with the quoted description when an id
    // is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnActivity_ViewBinding(final OwnActivity target, View source) {
    this.target = target;

    View view;
    target.mTvOwnOther = Utils.findRequiredViewAsType(source, R.id.tv_own_other, "field 'mTvOwnOther'", TextView.class);
    target.mTvOwnMe = Utils.findRequiredViewAsType(source, R.id.tv_own_me, "field 'mTvOwnMe'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLineOther = Utils.findRequiredView(source, R.id.line_other, "field 'mLineOther'");
    target.mLineMe = Utils.findRequiredView(source, R.id.line_me, "field 'mLineMe'");
    // The local variable view is reused for each listener. The field copies are what let unbind
    // reach these views after the constructor returns.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_own_other, "method 'ownOther'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_own_me, "method 'ownMe'");
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownMe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnActivity target = this.target;
    // Clearing target first makes a second unbind call fail here, before it can touch fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOwnOther = null;
    target.mTvOwnMe = null;
    target.mViewPager = null;
    target.mLineOther = null;
    target.mLineMe = null;

    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
  }
}
