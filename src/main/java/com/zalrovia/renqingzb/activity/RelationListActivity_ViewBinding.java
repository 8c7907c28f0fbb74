/*
 * Looks up RelationListActivity's refresh view and list under a root view, stores them in its
 * fields, and drops both again in unbind().
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;

/**
 * Binds RelationListActivity's refresh view and its list; unbind() releases them again.
 */
public class RelationListActivity_ViewBinding implements Unbinder {
  private RelationListActivity target;

  @UiThread
  public RelationListActivity_ViewBinding(RelationListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws, naming the field, so the activity never
    // receives a null here.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mRefreshView'", XRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationListActivity target = this.target;
    // Guards against unbinding twice: the target is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mRecyclerView = null;
  }
}
