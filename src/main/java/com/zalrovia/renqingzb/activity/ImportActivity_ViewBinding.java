/*
 * Only hooks a tap on layout_login to loginWeb, since ImportActivity has no bound view fields;
 * unbind removes that listener.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class ImportActivity_ViewBinding implements Unbinder {
  private ImportActivity target;

  private View view2131296500;

  @UiThread
  public ImportActivity_ViewBinding(ImportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportActivity_ViewBinding(final ImportActivity target, View source) {
    this.target = target;

    View view;
    // The view is kept only in view2131296500 so unbind can detach the listener, which holds the
    // activity.
    view = Utils.findRequiredView(source, R.id.layout_login, "method 'loginWeb'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWeb();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // With no fields to clear, unbind works on target directly: it throws if already cleared, then
    // drops the activity and the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296500.setOnClickListener(null);
    view2131296500 = null;
  }
}
