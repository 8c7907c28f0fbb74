/*
 * Connects LoginPhoneActivity to its layout. The constructor fills nine view fields from the root
 * view and sets debounced click listeners on six views, each calling one activity method. The
 * getCode button is not among them; the activity sets that listener itself in onCreate. unbind
 * reverses every step, nulling the activity's fields and removing each listener, and throws if it
 * is called twice.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.widgets.CountDownTextView;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private LoginPhoneActivity target;

  /**
   * Each saved view is used only by unbind to remove its click listener.
   */
  private View view2131296416;

  private View view2131296760;

  private View view2131296807;

  private View view2131296827;

  private View view2131296522;

  private View view2131296468;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // Uses the activity window's decor view as the root that views are looked up from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from the layout, so every field below is
    // non-null once the constructor returns.
    target.mRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mRoot'");
    target.mLayoutPhone = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone'");
    target.mLayoutCode = Utils.findRequiredView(source, R.id.layout_code, "field 'mLayoutCode'");
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", EditText.class);
    // Typed lookup checks the view is a CountDownTextView, which the activity needs for
    // setCountDownColor and start.
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mTvGetCode'", CountDownTextView.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
    target.mIvAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296416 = view;
    // Debouncing drops rapid repeat taps, so one quick double tap sends one login or navigation
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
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
    // This WeChat icon only calls loginWx, which finishes the screen; there is no separate WeChat
    // login path here.
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'loginWx'");
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWx();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity keeps no stale view references after
    // unbinding.
    target.mRoot = null;
    target.mLayoutPhone = null;
    target.mLayoutCode = null;
    target.mTvPhone = null;
    target.mTvCode = null;
    target.mTvGetCode = null;
    target.mIvPhone = null;
    target.mIvCode = null;
    target.mIvAgree = null;

    // Removing listeners drops the anonymous classes, which hold a reference to the activity
    // through target.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
  }
}
