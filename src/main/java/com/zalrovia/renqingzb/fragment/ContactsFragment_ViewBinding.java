/*
 * Wires the ten annotated view fields of ContactsFragment to views found by id in a root view.
 * Butter Knife's required lookups throw when an id is missing or the view has the wrong type.
 * unbind clears the same fields and may run only once.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.widgets.SideBar;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersListView;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mStatusBar'");
    target.mIvBack = Utils.findRequiredView(source, R.id.return_btn, "field 'mIvBack'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvImport = Utils.findRequiredViewAsType(source, R.id.iv_import, "field 'mIvImport'", ImageView.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    target.mLayoutNone = Utils.findRequiredView(source, R.id.layout_noFilter, "field 'mLayoutNone'");
    target.mTvLetterHint = Utils.findRequiredViewAsType(source, R.id.letter_hint_tv, "field 'mTvLetterHint'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
    target.mStickyListview = Utils.findRequiredViewAsType(source, R.id.sticky_list_view, "field 'mStickyListview'", StickyListHeadersListView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // A second unbind throws, because the target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment stops holding views of the destroyed layout.
    target.mStatusBar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvImport = null;
    target.mIvAdd = null;
    target.mLayoutNone = null;
    target.mTvLetterHint = null;
    target.mSideBar = null;
    target.mStickyListview = null;
    target.mTvOk = null;
  }
}
