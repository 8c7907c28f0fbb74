/*
 * Fills ExportRecordListActivity's RecyclerView and XRefreshView fields from a root view, and on
 * unbind() nulls them so nothing keeps the old views alive.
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
 * Binds ExportRecordListActivity's refresh view and its list; unbind() releases them again.
 */
public class ExportRecordListActivity_ViewBinding implements Unbinder {
  private ExportRecordListActivity target;

  @UiThread
  public ExportRecordListActivity_ViewBinding(ExportRecordListActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and its view to be of the named class, or
    // it throws with the field's name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mRefreshView'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportRecordListActivity target = this.target;
    // unbind() works once; a repeat call finds target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshView = null;
  }
}
