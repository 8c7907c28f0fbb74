/*
 * Looks up every view the record-editing screen's activity needs from a root view, stores them in
 * the activity's fields, and routes clicks on nineteen views to the activity's handler methods
 * through ButterKnife debouncing listeners. The constructor does all lookups and listener wiring
 * in one pass, so a missing id or wrong view type fails at bind time rather than later. Each
 * clickable view is also kept in a private field here so that unbind can detach its listener.
 * After unbind, the activity's bound fields are null and this object cannot be reused.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

/**
 * Holds the activity between binding and unbinding. Binding must happen after the activity's
 * layout is set, and unbind at most once.
 */
public class AccountRecordEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Unbind uses a null value here to detect a
   * second call.
   */
  private AccountRecordEditActivity target;

  /**
   * This field and the eighteen view fields after it keep only what unbind needs to clear
   * listeners. Six of them (type, back, person, time, clearBook and the two delete layouts) have
   * no matching activity field, so these are the only references to those views.
   */
  private View speakView;

  private View delView;

  private View relationLayout;

  private View bookLayout;

  private View okView;

  private View checkReceiveLayout;

  private View checkSendLayout;

  private View tagRemarkView;

  private View tagRelationView;

  private View dealingsView;

  private View inView;

  private View saveView;

  private View typeLayout;

  private View backView;

  private View personLayout;

  private View timeLayout;

  private View clearBookLayout;

  private View relationDelLayout;

  private View remarkDelLayout;

  @UiThread
  public AccountRecordEditActivity_ViewBinding(AccountRecordEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountRecordEditActivity_ViewBinding(final AccountRecordEditActivity target,
      View source) {
    // Stored before any lookup so unbind can reach the activity even if it is the only later
    // caller.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source. The quoted
    // text names the field so the error points at the failing binding.
    target.mRootView = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootView'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The description names both the field and the click method because this one view serves both.
    // The view is looked up once and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_speak, "field 'mIvSpeak' and method 'speak'");
    // castView checks the view against ImageView and throws with the same description if the
    // layout holds another type.
    target.mIvSpeak = Utils.castView(view, R.id.iv_speak, "field 'mIvSpeak'", ImageView.class);
    speakView = view;
    // Each DebouncingOnClickListener calls doClick only for a click it accepts. Rapid repeat taps
    // are dropped instead of reaching speak() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final in the constructor, so the anonymous listener captures the activity
        // itself. This is why unbind must clear the listener.
        target.speak();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'mIvDel' and method 'del'");
    target.mIvDel = Utils.castView(view, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mLayoutName = Utils.findRequiredView(source, R.id.layout_name, "field 'mLayoutName'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AutoCompleteTextView.class);
    // The field name is spelled mLayoutRealtion in the activity, and the binding must match that
    // spelling exactly.
    view = Utils.findRequiredView(source, R.id.layout_relation, "field 'mLayoutRealtion' and method 'relation'");
    target.mLayoutRealtion = view;
    relationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relation();
      }
    });
    // Views bound without a click method are found and typed only; no listener is attached and
    // nothing extra is kept here for them.
    target.mTvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'mTvRelation'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_book, "field 'mLayoutBook' and method 'book'");
    target.mLayoutBook = view;
    bookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.book();
      }
    });
    target.mTvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'mTvBook'", TextView.class);
    target.mLayoutReason = Utils.findRequiredView(source, R.id.layout_reason, "field 'mLayoutReason'");
    // The reason and remarks fields are bound as EditText, so the layout must declare editable
    // views for these ids or the type check throws.
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", EditText.class);
    target.mLayoutMoney = Utils.findRequiredView(source, R.id.layout_money, "field 'mLayoutMoney'");
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mLayoutRemarks = Utils.findRequiredView(source, R.id.layout_remarks, "field 'mLayoutRemarks'");
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", EditText.class);
    // tv_ok and tv_save, bound further down, both invoke save(). Each keeps its own listener
    // field, and unbind clears both.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // The receive and send layouts are clickable rows, and their check icons are bound separately
    // below. A tap anywhere on the row reaches checkReceive() or checkSend().
    view = Utils.findRequiredView(source, R.id.layout_check_receive, "field 'mLayoutCheckReceive' and method 'checkReceive'");
    target.mLayoutCheckReceive = view;
    checkReceiveLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkReceive();
      }
    });
    target.mIvCheckReceive = Utils.findRequiredViewAsType(source, R.id.iv_check_receive, "field 'mIvCheckReceive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_send, "field 'mLayoutCheckSend' and method 'checkSend'");
    target.mLayoutCheckSend = view;
    checkSendLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSend();
      }
    });
    target.mIvCheckSend = Utils.findRequiredViewAsType(source, R.id.iv_check_send, "field 'mIvCheckSend'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_tag_remark, "field 'mTvTagRemark' and method 'showRemarks'");
    target.mTvTagRemark = Utils.castView(view, R.id.tv_tag_remark, "field 'mTvTagRemark'", TextView.class);
    tagRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRemarks();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_relation, "field 'mTvTagRelation' and method 'showRelation'");
    target.mTvTagRelation = Utils.castView(view, R.id.tv_tag_relation, "field 'mTvTagRelation'", TextView.class);
    tagRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRelation();
      }
    });
    target.mTvMultipleNums = Utils.findRequiredViewAsType(source, R.id.tv_multiple_nums, "field 'mTvMultipleNums'", TextView.class);
    target.mLayoutMultipleTips = Utils.findRequiredView(source, R.id.layout_multiple_tips, "field 'mLayoutMultipleTips'");
    // mTvBottomDealings and mTvBottomIn are stored as plain View, not TextView, so no type check
    // is made for these two ids.
    view = Utils.findRequiredView(source, R.id.tv_dealings, "field 'mTvBottomDealings' and method 'viewDealings'");
    target.mTvBottomDealings = view;
    dealingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewDealings();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_in, "field 'mTvBottomIn' and method 'inDealings'");
    target.mTvBottomIn = view;
    inView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inDealings();
      }
    });
    target.mIvTimeRight = Utils.findRequiredViewAsType(source, R.id.iv_time_right, "field 'mIvTimeRight'", ImageView.class);
    target.mIvBookRight = Utils.findRequiredViewAsType(source, R.id.iv_book_right, "field 'mIvBookRight'", ImageView.class);
    target.mTvCheckReceive = Utils.findRequiredViewAsType(source, R.id.tv_check_receive, "field 'mTvCheckReceive'", TextView.class);
    target.mTvCheckSend = Utils.findRequiredViewAsType(source, R.id.tv_check_send, "field 'mTvCheckSend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'save'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // From here on, the views are bound only for their click methods. A missing id still throws,
    // even though the activity never receives these views.
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'selectType'");
    typeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    // The back button's handler runs through the same debouncing as every other listener, so a
    // fast double tap calls back() only once.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_select, "method 'selectPerson'");
    personLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'selectTime'");
    timeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_book, "method 'clearBook'");
    clearBookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearBook();
      }
    });
    // The relation and remark delete layouts call hideRelation() and hideRemarks(), the
    // counterparts of showRelation() and showRemarks() on the tag views bound above.
    view = Utils.findRequiredView(source, R.id.layout_relation_del, "method 'hideRelation'");
    relationDelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideRelation();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_remark_del, "method 'hideRemarks'");
    remarkDelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideRemarks();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AccountRecordEditActivity target = this.target;
    // A second unbind throws instead of silently passing, because the view fields below would
    // already be null and would cause a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call fails at the guard even if this call stops
    // partway.
    this.target = null;

    // Nulling the activity's fields drops its references to views of the window being torn down.
    // Each field set in the constructor is reset here, including both views bound to save().
    target.mRootView = null;
    target.mTvTitle = null;
    target.mIvSpeak = null;
    target.mIvDel = null;
    target.mTvType = null;
    target.mLayoutName = null;
    target.mTvName = null;
    target.mLayoutRealtion = null;
    target.mTvRelation = null;
    target.mTvTime = null;
    target.mLayoutBook = null;
    target.mTvBook = null;
    target.mLayoutReason = null;
    target.mTvReason = null;
    target.mLayoutMoney = null;
    target.mTvMoney = null;
    target.mLayoutRemarks = null;
    target.mTvRemarks = null;
    target.mTvOk = null;
    target.mLayoutCheckReceive = null;
    target.mIvCheckReceive = null;
    target.mLayoutCheckSend = null;
    target.mIvCheckSend = null;
    target.mTvTagRemark = null;
    target.mTvTagRelation = null;
    target.mTvMultipleNums = null;
    target.mLayoutMultipleTips = null;
    target.mTvBottomDealings = null;
    target.mTvBottomIn = null;
    target.mIvTimeRight = null;
    target.mIvBookRight = null;
    target.mTvCheckReceive = null;
    target.mTvCheckSend = null;
    target.mTvSave = null;

    // Detaching listeners matters because each one holds the activity. A view that outlives the
    // activity would otherwise keep it reachable and could still call its handlers.
    speakView.setOnClickListener(null);
    speakView = null;
    delView.setOnClickListener(null);
    delView = null;
    relationLayout.setOnClickListener(null);
    relationLayout = null;
    bookLayout.setOnClickListener(null);
    bookLayout = null;
    okView.setOnClickListener(null);
    okView = null;
    checkReceiveLayout.setOnClickListener(null);
    checkReceiveLayout = null;
    checkSendLayout.setOnClickListener(null);
    checkSendLayout = null;
    tagRemarkView.setOnClickListener(null);
    tagRemarkView = null;
    tagRelationView.setOnClickListener(null);
    tagRelationView = null;
    dealingsView.setOnClickListener(null);
    dealingsView = null;
    inView.setOnClickListener(null);
    inView = null;
    // The second save() binding is cleared separately from okView. Skipping either would leave one
    // listener still pointing at the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    // These last views exist only in this object. Once this object drops them, nothing set up by
    // the binding refers to them any more.
    typeLayout.setOnClickListener(null);
    typeLayout = null;
    backView.setOnClickListener(null);
    backView = null;
    personLayout.setOnClickListener(null);
    personLayout = null;
    timeLayout.setOnClickListener(null);
    timeLayout = null;
    clearBookLayout.setOnClickListener(null);
    clearBookLayout = null;
    relationDelLayout.setOnClickListener(null);
    relationDelLayout = null;
    // Once this runs, every listener field is null and target is null, so this object holds no
    // views and no activity.
    remarkDelLayout.setOnClickListener(null);
    remarkDelLayout = null;
  }
}
