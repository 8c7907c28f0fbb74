/*
 * Wires an account-record list screen's views to the activity's fields and click handlers, and
 * later removes that wiring. The constructor looks up each view by resource id under a root view
 * and stores it on the activity. For clickable views it also attaches a debounced listener that
 * calls the matching activity method. Clickable views are kept in private fields so that unbind
 * can detach their listeners. unbind must run at most once, after the constructor, and it clears
 * both the activity's fields and this object's own references.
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
import com.zalrovia.renqingzb.widgets.SideBar;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersListView;

public class AccountRecordListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private AccountRecordListActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view; each View field below
   * follows the same pattern.
   */
  private View tvRankNameView;

  private View tvRankTimeView;

  private View tvEditMultipleView;

  private View ivRightView;

  private View tvMenuAltView;

  private View tvMenuDelView;

  private View ivMultipleCloseView;

  private View returnBtnView;

  private View layoutRankAllView;

  /**
   * Convenience constructor that uses the activity window's decor view as the search root, so
   * every id must exist somewhere in the activity's full view tree.
   */
  @UiThread
  public AccountRecordListActivity_ViewBinding(AccountRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountRecordListActivity_ViewBinding(final AccountRecordListActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so the same instance is
    // looked up, cast, remembered and wired in sequence.
    View view;
    // findRequiredViewAsType throws an exception carrying the given description if the id is
    // missing or the view has another type. A layout change that drops one of these ids therefore
    // fails during construction, not later on use.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title_tv, "field 'mTvTitle'", TextView.class);
    target.mTvFilterNone = Utils.findRequiredViewAsType(source, R.id.tv_noFilter, "field 'mTvFilterNone'", TextView.class);
    target.mTvLetterHint = Utils.findRequiredViewAsType(source, R.id.letter_hint_tv, "field 'mTvLetterHint'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
    target.mStickyListview = Utils.findRequiredViewAsType(source, R.id.sticky_list_view, "field 'mStickyListview'", StickyListHeadersListView.class);
    // This view is both a field and a click target. It is found once, cast for the field,
    // remembered for unbind, and only then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_rank_name, "field 'mTvRankName' and method 'rankName'");
    target.mTvRankName = Utils.castView(view, R.id.tv_rank_name, "field 'mTvRankName'", TextView.class);
    tvRankNameView = view;
    // The listener is debounced, so a rapid second tap is dropped instead of calling rankName
    // twice. The clicked view parameter is ignored because each listener always calls one fixed
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank_time, "field 'mTvRankTime' and method 'rankTime'");
    target.mTvRankTime = Utils.castView(view, R.id.tv_rank_time, "field 'mTvRankTime'", TextView.class);
    tvRankTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankTime();
      }
    });
    // mLayoutRank and mLayoutTotal are plain View fields, so they are assigned without a cast.
    target.mLayoutRank = Utils.findRequiredView(source, R.id.layout_rank, "field 'mLayoutRank'");
    target.mLayoutTotal = Utils.findRequiredView(source, R.id.layout_total, "field 'mLayoutTotal'");
    target.mIvDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'mIvDown'", ImageView.class);
    target.mIvDownRed = Utils.findRequiredViewAsType(source, R.id.iv_down_red, "field 'mIvDownRed'", ImageView.class);
    target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
    // The id tv_rank_all fills the field mTvType, while its parent layout_rank_all is the click
    // target for changeType further down.
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_rank_all, "field 'mTvType'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.bar_commit_btn, "field 'mTvCommit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_multiple, "field 'mTvSelect' and method 'changeEditMultiple'");
    target.mTvSelect = Utils.castView(view, R.id.tv_edit_multiple, "field 'mTvSelect'", TextView.class);
    tvEditMultipleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEditMultiple();
      }
    });
    target.mLayoutMultiple = Utils.findRequiredView(source, R.id.layout_edit_multiple, "field 'mLayoutMultiple'");
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'add'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    target.mLayoutMultipleMenu = Utils.findRequiredView(source, R.id.layout_multiple_menu, "field 'mLayoutMultipleMenu'");
    // The menu, close, return and rank-all views only trigger methods and have no activity field,
    // so only this object keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.tv_menu_alt, "method 'selectAltMultiple'");
    tvMenuAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAltMultiple();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_del, "method 'selectDelMultiple'");
    tvMenuDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDelMultiple();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multiple_close, "method 'closeMultipleMenu'");
    ivMultipleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMultipleMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_rank_all, "method 'changeType'");
    layoutRankAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to still call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountRecordListActivity target = this.target;
    // Guards against a repeated call: target is set to null right after this check, so a second
    // call throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released even if the activity object
    // outlives its layout.
    target.mTvTitle = null;
    target.mTvFilterNone = null;
    target.mTvLetterHint = null;
    target.mSideBar = null;
    target.mStickyListview = null;
    target.mTvRankName = null;
    target.mTvRankTime = null;
    target.mLayoutRank = null;
    target.mLayoutTotal = null;
    target.mIvDown = null;
    target.mIvDownRed = null;
    target.mIvDot = null;
    target.mTvType = null;
    target.mTvCommit = null;
    target.mTvSelect = null;
    target.mLayoutMultiple = null;
    target.mIvRight = null;
    target.mLayoutMultipleMenu = null;

    // Each listener is removed before its reference is dropped, so a late click can no longer call
    // into the activity after unbind.
    tvRankNameView.setOnClickListener(null);
    tvRankNameView = null;
    tvRankTimeView.setOnClickListener(null);
    tvRankTimeView = null;
    tvEditMultipleView.setOnClickListener(null);
    tvEditMultipleView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvMenuAltView.setOnClickListener(null);
    tvMenuAltView = null;
    tvMenuDelView.setOnClickListener(null);
    tvMenuDelView = null;
    ivMultipleCloseView.setOnClickListener(null);
    ivMultipleCloseView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    layoutRankAllView.setOnClickListener(null);
    layoutRankAllView = null;
  }
}
