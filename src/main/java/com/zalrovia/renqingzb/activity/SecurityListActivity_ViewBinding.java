/*
 * Binds SecurityListActivity's two check-mark images to mIvNone and mIvDraw, and sends debounced
 * clicks on the "none" and "gesture" rows to checkNone and checkGesture. Every lookup happens in
 * the constructor and fails at once if a view is missing or has the wrong type. unbind clears the
 * fields and both listeners, and it throws if called again.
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

public class SecurityListActivity_ViewBinding implements Unbinder {
  private SecurityListActivity target;

  private View noView;
  private View gestureView;

  @UiThread
  public SecurityListActivity_ViewBinding(SecurityListActivity target) {
    // This form searches the activity's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityListActivity_ViewBinding(final SecurityListActivity target, View source) {
    this.target = target;

    View view;
    target.mIvNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'mIvNone'", ImageView.class);
    target.mIvDraw = Utils.findRequiredViewAsType(source, R.id.iv_draw, "field 'mIvDraw'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_no, "method 'checkNone'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkNone();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gesture, "method 'checkGesture'");
    gestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkGesture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityListActivity target = this.target;
    // The target is nulled right after this check, so a repeated unbind throws here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNone = null;
    target.mIvDraw = null;

    noView.setOnClickListener(null);
    noView = null;
    gestureView.setOnClickListener(null);
    gestureView = null;
  }
}
