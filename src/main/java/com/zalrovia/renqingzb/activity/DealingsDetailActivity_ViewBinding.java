/*
 * Connects DealingsDetailActivity's view fields and click methods to its layout. The constructor
 * looks up each view by id under source and assigns it to the activity field. It also installs
 * debounced click listeners that call showMore, back and add. The clicked views are kept here so
 * unbind can detach their listeners. unbind clears the activity's view fields and these listeners,
 * and a second call throws IllegalStateException.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class DealingsDetailActivity_ViewBinding implements Unbinder {
  private DealingsDetailActivity target;

  private View ivMoreView;
  private View ivBackView;
  private View tvAddView;

  @UiThread
  public DealingsDetailActivity_ViewBinding(DealingsDetailActivity target) {
    // With no explicit root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealingsDetailActivity_ViewBinding(final DealingsDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field or method in its message, when the id is missing,
    // instead of leaving the field null.
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // iv_more is both the mIvMore field and the showMore click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'showMore'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'add'");
    tvAddView = view;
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
    DealingsDetailActivity target = this.target;
    // Clearing target first makes any later unbind fail at once instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTitle = null;
    target.mSwipe = null;
    target.mRecyclerView = null;
    target.mIvMore = null;

    // The listeners are removed so the views no longer reference the activity through them.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
