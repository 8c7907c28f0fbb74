/*
 * Connects BookEditActivity's annotated fields and click methods to views found under a root view.
 * Each lookup is required, so a missing id fails while binding. The four clickable views are kept
 * in fields so unbind can remove their listeners. unbind nulls the target's view fields and can
 * succeed only once per binding.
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

public class BookEditActivity_ViewBinding implements Unbinder {
  private BookEditActivity target;

  private View view2131296783;

  private View view2131296543;

  private View view2131296550;

  private View view2131296527;

  @UiThread
  public BookEditActivity_ViewBinding(BookEditActivity target) {
    // With no root given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookEditActivity_ViewBinding(final BookEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", EditText.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", TextView.class);
    // tv_ok is both a field and the click target for save; the debouncing listener drops rapid
    // repeated taps.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    // layout_time is stored as a plain View, so it needs no cast before it gets its click
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_time, "field 'mLayoutTime' and method 'selectTime'");
    target.mLayoutTime = view;
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    // layout_type and layout_reason only carry click handlers and fill no field on the activity.
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'selectType'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reason, "method 'selectReason'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookEditActivity target = this.target;
    // target is nulled before anything else is cleared, so a second unbind hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvReason = null;
    target.mTvTime = null;
    target.mTvRemarks = null;
    target.mTvOk = null;
    target.mTvType = null;
    target.mLayoutTime = null;

    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
  }
}
