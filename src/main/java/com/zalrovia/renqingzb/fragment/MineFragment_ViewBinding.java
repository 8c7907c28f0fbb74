/*
 * Connects MineFragment to its layout. The constructor looks up each view by id in the given root,
 * assigns the fragment's annotated fields and attaches click listeners that forward to the
 * matching fragment methods. Every view that gets a listener is also kept in a field here, because
 * unbind must later detach listeners even from views the fragment holds no field for. unbind
 * reverses both steps and may run only once per binding.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private MineFragment target;

  /**
   * These view fields exist so unbind can remove their listeners. All but layoutUserView and
   * tvVipView refer to views that have no field in the fragment.
   */
  private View layoutUserView;

  private View tvVipView;

  private View tvOutView;

  private View tvInView;

  private View tvHelpView;

  private View layoutReceiveRecordView;

  private View layoutSendRecordView;

  private View tvRemindView;

  private View tvRelationView;

  private View tvBookView;

  private View tvSettingView;

  private View tvSecurityView;

  private View layoutBorrowView;

  private View tvShareView;

  /**
   * Runs on the main thread with the fragment's root view. A missing id throws, and the quoted
   * text passed to each lookup names the field or method in that error.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // This one local is reused for every view that needs a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.layout_user, "field 'mLayoutUser' and method 'userInfo'");
    target.mLayoutUser = view;
    layoutUserView = view;
    // The anonymous listener captures the fragment and calls its method from doClick. Repeated
    // taps in quick succession are dropped by DebouncingOnClickListener before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // tv_vip is first found untyped so the same view can take the listener, then cast to TextView
    // for the field; a view of another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'vip'");
    target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    tvVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vip();
      }
    });
    target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", TextView.class);
    target.mTvMoneyReceive = Utils.findRequiredViewAsType(source, R.id.tv_money_receive, "field 'mTvMoneyReceive'", TextView.class);
    target.mTvNumReceive = Utils.findRequiredViewAsType(source, R.id.tv_num_receive, "field 'mTvNumReceive'", TextView.class);
    target.mTvMoneySend = Utils.findRequiredViewAsType(source, R.id.tv_money_send, "field 'mTvMoneySend'", TextView.class);
    target.mTvNumSend = Utils.findRequiredViewAsType(source, R.id.tv_num_send, "field 'mTvNumSend'", TextView.class);
    // From here on the views carry only a handler, so they are referenced only by this class.
    view = Utils.findRequiredView(source, R.id.tv_out, "method 'exportData'");
    tvOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportData();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_in, "method 'importData'");
    tvInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importData();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'help'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_receive_record, "method 'receiveRecord'");
    layoutReceiveRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiveRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send_record, "method 'sendRecord'");
    layoutSendRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind, "method 'remind'");
    tvRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remind();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relation, "method 'relation'");
    tvRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book, "method 'book'");
    tvBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.book();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'setting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_security, "method 'security'");
    tvSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.security();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_borrow, "method 'borrow'");
    layoutBorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.borrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'share'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here is what makes the check above fail on any later call.
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old views after its view is
    // gone.
    target.mLayoutUser = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvVip = null;
    target.mTvVipTime = null;
    target.mTvMoneyReceive = null;
    target.mTvNumReceive = null;
    target.mTvMoneySend = null;
    target.mTvNumSend = null;

    // Each listener is an inner class that holds the fragment, so removing it breaks the link from
    // the view back to the fragment.
    layoutUserView.setOnClickListener(null);
    layoutUserView = null;
    tvVipView.setOnClickListener(null);
    tvVipView = null;
    tvOutView.setOnClickListener(null);
    tvOutView = null;
    tvInView.setOnClickListener(null);
    tvInView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    layoutReceiveRecordView.setOnClickListener(null);
    layoutReceiveRecordView = null;
    layoutSendRecordView.setOnClickListener(null);
    layoutSendRecordView = null;
    tvRemindView.setOnClickListener(null);
    tvRemindView = null;
    tvRelationView.setOnClickListener(null);
    tvRelationView = null;
    tvBookView.setOnClickListener(null);
    tvBookView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvSecurityView.setOnClickListener(null);
    tvSecurityView = null;
    layoutBorrowView.setOnClickListener(null);
    layoutBorrowView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
