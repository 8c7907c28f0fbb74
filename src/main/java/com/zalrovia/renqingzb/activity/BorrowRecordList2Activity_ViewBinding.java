/*
 * Connects BorrowRecordList2Activity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields and attaches click listeners that call the activity's
 * handler methods. Views that carry a listener are also kept in fields of this class, so unbind
 * can detach the listener from the same view. Construction reads the inflated hierarchy, so it
 * must run on the UI thread after setContentView, and unbind may succeed only once.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class BorrowRecordList2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call to unbind finds it empty and throws.
   */
  private BorrowRecordList2Activity target;

  /**
   * Each of these fields keeps a clickable view only so that unbind can clear its listener later.
   */
  private View view2131296811;

  private View view2131296813;

  private View view2131296455;

  private View view2131296623;

  private View view2131296550;

  private View view2131296514;

  private View view2131296513;

  @UiThread
  public BorrowRecordList2Activity_ViewBinding(BorrowRecordList2Activity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowRecordList2Activity_ViewBinding(final BorrowRecordList2Activity target, View source) {
    this.target = target;

    View view;
    // Utils throws if the id is missing or the view has the wrong type, and puts the quoted field
    // or method description in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title_tv, "field 'mTvTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_rank_name, "field 'mTvRankName' and method 'rankName'");
    target.mTvRankName = Utils.castView(view, R.id.tv_rank_name, "field 'mTvRankName'", TextView.class);
    view2131296811 = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been released on
    // the main thread, so a rapid double tap calls rankName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank_time, "field 'mTvRankTime' and method 'rankTime'");
    target.mTvRankTime = Utils.castView(view, R.id.tv_rank_time, "field 'mTvRankTime'", TextView.class);
    view2131296813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankTime();
      }
    });
    target.mLayoutRank = Utils.findRequiredView(source, R.id.layout_rank, "field 'mLayoutRank'");
    target.mLayoutTotal = Utils.findRequiredView(source, R.id.layout_total, "field 'mLayoutTotal'");
    target.mIvDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'mIvDown'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTvTitleOwn = Utils.findRequiredViewAsType(source, R.id.tv_own, "field 'mTvTitleOwn'", TextView.class);
    target.mLineOwn = Utils.findRequiredView(source, R.id.iv_own, "field 'mLineOwn'");
    target.mTvTitleOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'mTvTitleOver'", TextView.class);
    target.mLineOver = Utils.findRequiredView(source, R.id.iv_over, "field 'mLineOver'");
    // The activity has no field for this view or the ones below, so they are kept only here for
    // their listeners.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'add'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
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
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'changeType'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_own, "method 'own'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.own();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_over, "method 'over'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.over();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowRecordList2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound views. Views that the
    // activity found with findViewById are not touched.
    target.mTvTitle = null;
    target.mTvRankName = null;
    target.mTvRankTime = null;
    target.mLayoutRank = null;
    target.mLayoutTotal = null;
    target.mIvDown = null;
    target.mViewPager = null;
    target.mTvTitleOwn = null;
    target.mLineOwn = null;
    target.mTvTitleOver = null;
    target.mLineOver = null;

    // Removing each listener stops the views from holding callbacks into the activity after
    // unbinding.
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
