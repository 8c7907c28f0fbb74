/*
 * Connects the edit activity's form fields to views found in a source view. Name, phones, address
 * and remarks are typed as EditText, and the relation as TextView. tv_ok is both stored as mTvOk
 * and given a listener that calls save, and layout_relation gets one that calls relation. unbind
 * nulls the fields and detaches both listeners.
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

public class ContactsEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null after unbind, which makes a second unbind throw.
   */
  private ContactsEditActivity target;

  /**
   * These clickable views are kept only so that unbind can detach their listeners.
   */
  private View view7f090379;

  private View view7f090237;

  @UiThread
  public ContactsEditActivity_ViewBinding(ContactsEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsEditActivity_ViewBinding(final ContactsEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source or the view is not of the stated
    // type, and the quoted text names the field in the error.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", EditText.class);
    target.mTvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'mTvRelation'", TextView.class);
    target.mTvPhone1 = Utils.findRequiredViewAsType(source, R.id.tv_phone1, "field 'mTvPhone1'", EditText.class);
    target.mTvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'mTvPhone2'", EditText.class);
    target.mTvPhone3 = Utils.findRequiredViewAsType(source, R.id.tv_phone3, "field 'mTvPhone3'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", EditText.class);
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", EditText.class);
    // One lookup serves both the field and the click handler; castView then only retypes the view
    // already found.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view7f090379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_relation, "method 'relation'");
    view7f090237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsEditActivity target = this.target;
    // A second call fails at once instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity must not use its form fields, since they are all null.
    target.mTvName = null;
    target.mTvRelation = null;
    target.mTvPhone1 = null;
    target.mTvPhone2 = null;
    target.mTvPhone3 = null;
    target.mTvAddress = null;
    target.mTvRemarks = null;
    target.mTvOk = null;

    view7f090379.setOnClickListener(null);
    view7f090379 = null;
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
  }
}
