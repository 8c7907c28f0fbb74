/*
 * Wires GestureActivity to its layout: the constructor looks up six views by id, stores them in
 * the activity's fields, and attaches click handlers for reset, finger and forget. unbind undoes
 * both. The three clicked views are also kept in this object's own fields, so unbind can detach
 * their listeners, each of which holds a reference to the activity. unbind may run only once,
 * after construction.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.zalrovia.renqingzb.R;

public class GestureActivity_ViewBinding implements Unbinder {
  private GestureActivity target;

  private View view2131296826;

  private View view2131296748;

  private View view2131296750;

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target) {
    // The window's decor view is the lookup root, so every id below must already be inside the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureActivity_ViewBinding(final GestureActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.pattern_indicator_view, "field 'mIndicator'", PatternIndicatorView.class);
    target.mLockerView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mLockerView'", PatternLockerView.class);
    // One lookup serves both the mTvReset field and the reset click handler; a missing id throws
    // with this description in the message.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'reset'");
    target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'", TextView.class);
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    target.mLayoutMore = Utils.findRequiredView(source, R.id.layout_more, "field 'mLayoutMore'");
    view = Utils.findRequiredView(source, R.id.tv_finger, "field 'mTvFinger' and method 'finger'");
    target.mTvFinger = view;
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finger();
      }
    });
    // tv_forget gets only a click handler and no activity field, so unbind has no field to clear
    // for it.
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'forget'");
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureActivity target = this.target;
    // target is set to null first, so a second call fails at this check rather than on the view
    // fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMsg = null;
    target.mIndicator = null;
    target.mLockerView = null;
    target.mTvReset = null;
    target.mLayoutMore = null;
    target.mTvFinger = null;

    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
  }
}
