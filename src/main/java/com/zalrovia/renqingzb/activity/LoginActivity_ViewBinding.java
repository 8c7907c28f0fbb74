/*
 * Connects LoginActivity to its layout: it looks up the agreement image and sets click listeners
 * on five views, each calling one LoginActivity method. The constructor must run first, and unbind
 * then clears every field and listener it set. The view fields exist only so unbind can detach
 * those listeners.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * The view references are kept so that unbind can remove the listeners it attached.
   */
  private View view2131296327;

  private View view2131296761;

  private View view2131296807;

  private View view2131296827;

  private View view2131296522;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the activity window's decor view as the root that views are looked up from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type, so a layout change
    // fails here rather than later on use.
    target.mIvAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_wx, "method 'loginWxSdk'");
    view2131296327 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not send two WeChat requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWxSdk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_phone, "method 'loginPhone'");
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'toProtocol'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_protocal, "method 'toggleAgree'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAgree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAgree = null;

    // Detaching each listener drops the anonymous classes, which hold a reference to the activity.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
  }
}
