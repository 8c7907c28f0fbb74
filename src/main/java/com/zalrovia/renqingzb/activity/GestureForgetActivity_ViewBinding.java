/*
 * Fills GestureForgetActivity's four view fields from its layout and routes taps on tv_ok to save;
 * unbind clears the fields and that listener. tv_get_code is only stored here; its click listener
 * is set in the activity itself.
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
import com.zalrovia.renqingzb.widgets.CountDownTextView;

public class GestureForgetActivity_ViewBinding implements Unbinder {
  private GestureForgetActivity target;

  private View view2131296783;

  @UiThread
  public GestureForgetActivity_ViewBinding(GestureForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureForgetActivity_ViewBinding(final GestureForgetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the named class.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", EditText.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mTvGetCode'", CountDownTextView.class);
    // tv_ok is both a field and a click target; its view is kept in view2131296783 so unbind can
    // detach the listener, which holds the activity.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureForgetActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvCode = null;
    target.mTvGetCode = null;
    target.mTvOk = null;

    view2131296783.setOnClickListener(null);
    view2131296783 = null;
  }
}
