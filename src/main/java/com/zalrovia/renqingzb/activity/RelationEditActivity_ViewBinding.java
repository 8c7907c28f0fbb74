/*
 * Binds RelationEditActivity's name field and OK button from a layout root, and wires the button's
 * debounced click to save. The OK view is looked up once and serves two roles: it is cast to
 * TextView for mTvOk, and it is kept in view2131296783 as the click source so unbind can detach
 * its listener. unbind clears the fields and may run only once per binding.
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

public class RelationEditActivity_ViewBinding implements Unbinder {
  private RelationEditActivity target;

  private View view2131296783;

  @UiThread
  public RelationEditActivity_ViewBinding(RelationEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelationEditActivity_ViewBinding(final RelationEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", EditText.class);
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
    RelationEditActivity target = this.target;
    // A second call throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvOk = null;

    view2131296783.setOnClickListener(null);
    view2131296783 = null;
  }
}
