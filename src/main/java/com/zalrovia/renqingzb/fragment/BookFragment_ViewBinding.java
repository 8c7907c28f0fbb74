/*
 * Binds BookFragment's view fields to the views in its inflated layout, matching each field to a
 * layout id, and clears those fields again on unbind.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class BookFragment_ViewBinding implements Unbinder {
  private BookFragment target;

  /**
   * Each lookup is required. If an id is missing from the layout, or a typed view is not the named
   * class, Butter Knife throws an exception whose message includes the quoted field description.
   */
  @UiThread
  public BookFragment_ViewBinding(BookFragment target, View source) {
    // The target is kept only so that unbind can later null its fields.
    this.target = target;

    target.mLayoutType = Utils.findRequiredView(source, R.id.layout_type, "field 'mLayoutType'");
    target.mLayoutReceive = Utils.findRequiredView(source, R.id.layout_receive_record, "field 'mLayoutReceive'");
    target.mLayoutTitleReceive = Utils.findRequiredView(source, R.id.layout_title_receive, "field 'mLayoutTitleReceive'");
    target.mLayoutTitleSend = Utils.findRequiredView(source, R.id.layout_title_send, "field 'mLayoutTitleSend'");
    target.mTvTitleReceive = Utils.findRequiredViewAsType(source, R.id.tv_title_receive, "field 'mTvTitleReceive'", TextView.class);
    target.mTvTitleSend = Utils.findRequiredViewAsType(source, R.id.tv_title_send, "field 'mTvTitleSend'", TextView.class);
    target.mLineReceive = Utils.findRequiredView(source, R.id.line_receive, "field 'mLineReceive'");
    target.mLineSend = Utils.findRequiredView(source, R.id.line_send, "field 'mLineSend'");
    target.mTvTitleTotal = Utils.findRequiredViewAsType(source, R.id.tv_title_total, "field 'mTvTitleTotal'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvTotalMoneyNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalMoneyNum'", TextView.class);
    target.mTvBookNum = Utils.findRequiredViewAsType(source, R.id.tv_book_num, "field 'mTvBookNum'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutType = null;
    target.mLayoutReceive = null;
    target.mLayoutTitleReceive = null;
    target.mLayoutTitleSend = null;
    target.mTvTitleReceive = null;
    target.mTvTitleSend = null;
    target.mLineReceive = null;
    target.mLineSend = null;
    target.mTvTitleTotal = null;
    target.mTvTotalMoney = null;
    target.mTvTotalMoneyNum = null;
    target.mTvBookNum = null;
    target.mViewPager = null;
  }
}
