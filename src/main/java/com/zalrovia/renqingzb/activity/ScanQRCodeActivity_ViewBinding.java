/*
 * Connects ScanQRCodeActivity's two view fields and its back and web click handlers to views found
 * under a root view, and unbind undoes all of it. The single-argument constructor uses the
 * window's decor view as the root, so it must run after setContentView.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zalrovia.renqingzb.R;

public class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  private View ivBackView;
  private View layoutWebView;

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
    // The decor view is the window's top view, so every id in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or its view has the wrong type; the quoted field name goes
    // into that exception message.
    target.mQRcodeView = Utils.findRequiredViewAsType(source, R.id.zxing, "field 'mQRcodeView'", ZXingView.class);
    target.mTvWeb = Utils.findRequiredViewAsType(source, R.id.tv_web, "field 'mTvWeb'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // Debouncing drops a second click that arrives while the first is still being handled, so one
    // tap on back calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_web, "method 'web'");
    layoutWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.web();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQRCodeActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRcodeView = null;
    target.mTvWeb = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutWebView.setOnClickListener(null);
    layoutWebView = null;
  }
}
