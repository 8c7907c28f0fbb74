/*
 * Connects the detail activity's annotated view fields to views found in a source view, and
 * attaches click listeners that forward to its back, edit, sendMsg, call and accountRecord
 * methods. The one-argument constructor uses the window's decor view as the source. Each clickable
 * view is also kept in a field of this class, so that unbind can later remove its listener. unbind
 * also nulls the activity's view fields and may run only once.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class ContactsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means unbind has already run.
   */
  private ContactsDetailActivity target;

  /**
   * These clickable views are kept only so that unbind can detach their listeners.
   */
  private View view7f0900ef;

  private View view7f0900f4;

  private View view7f0900fc;

  private View view7f0902f0;

  private View view7f09030a;

  @UiThread
  public ContactsDetailActivity_ViewBinding(ContactsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsDetailActivity_ViewBinding(final ContactsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the source or
    // the view has another type. The quoted text names the field or method in that error.
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone1 = Utils.findRequiredViewAsType(source, R.id.tv_phone1, "field 'mTvPhone1'", TextView.class);
    target.mTvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'mTvPhone2'", TextView.class);
    target.mTvPhone3 = Utils.findRequiredViewAsType(source, R.id.tv_phone3, "field 'mTvPhone3'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'mTvRelation'", TextView.class);
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", TextView.class);
    // The local view is reused for each click target; the field assigned next keeps each one for
    // unbind.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'edit'");
    view7f0902f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg, "method 'sendMsg'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_call, "method 'call'");
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_record, "method 'accountRecord'");
    view7f09030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsDetailActivity target = this.target;
    // A second call fails at once instead of touching listeners that were already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the activity's view fields are null, so the activity must not use them past
    // this point.
    target.mLayoutTitle = null;
    target.mTvName = null;
    target.mTvPhone1 = null;
    target.mTvPhone2 = null;
    target.mTvPhone3 = null;
    target.mTvAddress = null;
    target.mTvRelation = null;
    target.mTvRemarks = null;

    // Each listener is removed so the views no longer point back to the activity through its
    // handler.
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
  }
}
