/*
 * Wires BorrowHistoryEditActivity's seven view fields and five click handlers. iv_del and tv_ok
 * are both fields and click targets, so each is found once, cast to its field type, and reused for
 * its listener. layout_type, return_btn and layout_time only get listeners. unbind clears every
 * field and listener and may run only once.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class BorrowHistoryEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  private BorrowHistoryEditActivity target;

  /**
   * The five clicked views are kept so that unbind can remove each listener.
   */
  private View view2131296423;

  private View view2131296783;

  private View view2131296550;

  private View view2131296623;

  private View view2131296543;

  @UiThread
  public BorrowHistoryEditActivity_ViewBinding(BorrowHistoryEditActivity target) {
    // Uses the decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowHistoryEditActivity_ViewBinding(final BorrowHistoryEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'mIvDel' and method 'delete'");
    // castView checks that the view is an ImageView and fails with a message naming the field
    // otherwise.
    target.mIvDel = Utils.castView(view, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    view2131296423 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling delete().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", TextView.class);
    // tv_ok gets the same shared lookup as iv_del, because it is both mTvOk and the save button.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // These three ids have no field; each lookup exists only to attach a click handler.
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'selectType'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'selectTime'");
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowHistoryEditActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity's views can no longer be used through
    // it.
    target.mTvTitle = null;
    target.mIvDel = null;
    target.mTvType = null;
    target.mTvTime = null;
    target.mTvMoney = null;
    target.mTvRemarks = null;
    target.mTvOk = null;

    // Removing each listener drops its captured reference to the activity before the stored view
    // is released.
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
  }
}
