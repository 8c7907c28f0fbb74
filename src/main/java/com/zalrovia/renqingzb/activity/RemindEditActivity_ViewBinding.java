/*
 * Binds RemindEditActivity's fields to views found under a root view and routes clicks on the OK
 * button and the three picker rows to save, selectTime, selectReason and selectTimes. Each view
 * that gets a listener is also kept in a field of this class so unbind can detach it later. unbind
 * clears the activity's view fields and those listeners, and it may run only once.
 * Utils.findRequiredView fails at bind time if a required id is missing from the layout.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class RemindEditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private RemindEditActivity target;

  private View viewTvOk;

  private View viewLayoutTime;

  private View viewLayoutReason;

  private View viewLayoutTimes;

  @UiThread
  public RemindEditActivity_ViewBinding(RemindEditActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindEditActivity_ViewBinding(final RemindEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTargetView = Utils.findRequiredView(source, R.id.tv_title_content, "field 'mTargetView'");
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", EditText.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", EditText.class);
    // The tv_ok view is both the mTvOk field and the save click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    viewTvOk = view;
    // DebouncingOnClickListener ignores further clicks until the current click has been handled,
    // so a quick double tap on OK does not call save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'selectTime'");
    viewLayoutTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reason, "method 'selectReason'");
    viewLayoutReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_times, "method 'selectTimes'");
    viewLayoutTimes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTimes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindEditActivity target = this.target;
    // A second call throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views it no longer uses.
    target.mTargetView = null;
    target.mTvContent = null;
    target.mTvTime = null;
    target.mTvTimes = null;
    target.mTvRemarks = null;
    target.mTvOk = null;
    target.mTvTips = null;
    target.mTvReason = null;

    // The listeners capture target, so they are removed along with the stored views.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewLayoutTime.setOnClickListener(null);
    viewLayoutTime = null;
    viewLayoutReason.setOnClickListener(null);
    viewLayoutReason = null;
    viewLayoutTimes.setOnClickListener(null);
    viewLayoutTimes = null;
  }
}
