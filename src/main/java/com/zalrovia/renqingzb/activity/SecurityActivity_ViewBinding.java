/*
 * Binds SecurityActivity's fingerprint switch to the mFinger field and attaches debounced click
 * listeners that call finger, type and altGesture for the switch, the type row and the alt row.
 * The constructor does every lookup and throws if a required view is absent. unbind may be called
 * once; it nulls the field and detaches all three listeners.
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

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  private View fingerView;
  private View typeView;
  private View altView;

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // The switch is both a field and a click source. It is cast to ImageView for the field and
    // also kept in fingerView for unbinding.
    view = Utils.findRequiredView(source, R.id.switch_finger, "field 'mFinger' and method 'finger'");
    target.mFinger = Utils.castView(view, R.id.switch_finger, "field 'mFinger'", ImageView.class);
    fingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finger();
      }
    });
    // The two rows are only click sources. Their views are kept just so that unbind can clear the
    // listeners.
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'type'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_alt, "method 'altGesture'");
    altView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.altGesture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityActivity target = this.target;
    // Copying the target and then nulling it makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinger = null;

    fingerView.setOnClickListener(null);
    fingerView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    altView.setOnClickListener(null);
    altView = null;
  }
}
