/*
 * Wires BorrowDetailActivity's annotated views and click handlers. The constructor looks up each
 * required view under a source view, assigns the three view fields, and attaches debounced
 * listeners that call back() and add(). unbind undoes all of this and may run once.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class BorrowDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private BorrowDetailActivity target;

  /**
   * The clicked view is kept so that unbind can remove its listener.
   */
  private View view2131296416;

  private View view2131296718;

  @UiThread
  public BorrowDetailActivity_ViewBinding(BorrowDetailActivity target) {
    // Defaults to the window's decor view, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowDetailActivity_ViewBinding(final BorrowDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the string names the field in the error.
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296416 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'add'");
    view2131296718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowDetailActivity target = this.target;
    // A second unbind fails here instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTitle = null;
    target.mSwipe = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
  }
}
