/*
 * Connects the batch record edit screen's views to the activity's fields and click methods, and
 * later releases them. The constructor finds each view by id under a root view and assigns it to
 * the matching activity field. Clickable views get a debounced listener that calls book, save,
 * checkReceive, checkSend, back, selectTime, clearTime or clearBook. Those views are also kept
 * here so that unbind can detach their listeners. unbind runs once after construction and clears
 * both sides.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class AccountRecordMultipleEditActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a repeated unbind is detected.
   */
  private AccountRecordMultipleEditActivity target;

  /**
   * Kept only so unbind can remove the click listener, as with the other View fields here.
   */
  private View layoutBookView;

  private View tvOkView;

  private View layoutCheckReceiveView;

  private View layoutCheckSendView;

  private View returnBtnView;

  private View layoutTimeView;

  private View layoutClearTimeView;

  private View layoutClearBookView;

  /**
   * Uses the activity window's decor view as the root, so every id must be present in the
   * activity's view tree.
   */
  @UiThread
  public AccountRecordMultipleEditActivity_ViewBinding(AccountRecordMultipleEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountRecordMultipleEditActivity_ViewBinding(final AccountRecordMultipleEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that mentions the description text if the id is absent,
    // so every listed id is mandatory in the layout.
    target.mRootView = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootView'");
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The book row is a plain View field, so it is assigned without a cast, then kept for unbind
    // and given its listener.
    view = Utils.findRequiredView(source, R.id.layout_book, "field 'mLayoutBook' and method 'book'");
    target.mLayoutBook = view;
    layoutBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.book();
      }
    });
    target.mTvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'mTvBook'", TextView.class);
    target.mLayoutReason = Utils.findRequiredView(source, R.id.layout_reason, "field 'mLayoutReason'");
    // Bound as an EditText, matching the activity field that the shared text watcher listens to.
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", EditText.class);
    // The OK button is both a field, whose enabled state the activity toggles, and the click
    // target for save.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    tvOkView = view;
    // Debounced, so a second tap that follows in quick succession is dropped instead of calling
    // save again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_check_receive, "field 'mLayoutCheckReceive' and method 'checkReceive'");
    target.mLayoutCheckReceive = view;
    layoutCheckReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkReceive();
      }
    });
    target.mIvCheckReceive = Utils.findRequiredViewAsType(source, R.id.iv_check_receive, "field 'mIvCheckReceive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_send, "field 'mLayoutCheckSend' and method 'checkSend'");
    target.mLayoutCheckSend = view;
    layoutCheckSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSend();
      }
    });
    target.mIvCheckSend = Utils.findRequiredViewAsType(source, R.id.iv_check_send, "field 'mIvCheckSend'", ImageView.class);
    target.mTvMultipleNums = Utils.findRequiredViewAsType(source, R.id.tv_multiple_nums, "field 'mTvMultipleNums'", TextView.class);
    target.mIvTimeRight = Utils.findRequiredViewAsType(source, R.id.iv_time_right, "field 'mIvTimeRight'", ImageView.class);
    target.mIvBookRight = Utils.findRequiredViewAsType(source, R.id.iv_book_right, "field 'mIvBookRight'", ImageView.class);
    // The return, time, clear-time and clear-book views only trigger methods and have no activity
    // field, so this object holds their only binding reference.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'selectTime'");
    layoutTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_time, "method 'clearTime'");
    layoutClearTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_book, "method 'clearBook'");
    layoutClearBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountRecordMultipleEditActivity target = this.target;
    // target is set to null right after this check, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTime = null;
    target.mLayoutBook = null;
    target.mTvBook = null;
    target.mLayoutReason = null;
    target.mTvReason = null;
    target.mTvOk = null;
    target.mLayoutCheckReceive = null;
    target.mIvCheckReceive = null;
    target.mLayoutCheckSend = null;
    target.mIvCheckSend = null;
    target.mTvMultipleNums = null;
    target.mIvTimeRight = null;
    target.mIvBookRight = null;

    // Each listener is removed before its reference is dropped, so taps after unbind no longer
    // reach the activity.
    layoutBookView.setOnClickListener(null);
    layoutBookView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    layoutCheckReceiveView.setOnClickListener(null);
    layoutCheckReceiveView = null;
    layoutCheckSendView.setOnClickListener(null);
    layoutCheckSendView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    layoutTimeView.setOnClickListener(null);
    layoutTimeView = null;
    layoutClearTimeView.setOnClickListener(null);
    layoutClearTimeView = null;
    layoutClearBookView.setOnClickListener(null);
    layoutClearBookView = null;
  }
}
