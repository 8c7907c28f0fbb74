/*
 * Connects HomeFragment3 to its layout. The constructor looks up each required view by id, stores
 * six of them in the fragment's annotated fields, and gives eight views a
 * DebouncingOnClickListener that calls the matching fragment method. The clickable views are also
 * kept in this object's own fields so that unbind can remove their listeners later. unbind runs
 * once: it nulls the target before anything else, so a second call throws IllegalStateException,
 * and it then clears the fragment fields and detaches every listener the constructor set.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.widgets.ScrollControlViewPager;

public class HomeFragment3_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private HomeFragment3 target;

  private View view2131296538;

  private View view2131296460;

  private View view2131296454;

  private View view2131296456;

  private View view2131296528;

  private View view2131296516;

  private View view2131296541;

  private View view2131296515;

  @UiThread
  public HomeFragment3_ViewBinding(final HomeFragment3 target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source, findRequiredView fails with this description, which names
    // the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_remind, "field 'mIvNotice' and method 'remind'");
    // castView checks that the found view is an ImageView and reports the field name when it is
    // not.
    target.mIvNotice = Utils.castView(view, R.id.iv_remind, "field 'mIvNotice'", ImageView.class);
    view2131296454 = view;
    // The debouncing listener drops a click that arrives before the main thread has run again
    // after an accepted click, so a quick double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remind();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_statics, "field 'mIvStatics' and method 'statics'");
    target.mIvStatics = Utils.castView(view, R.id.iv_statics, "field 'mIvStatics'", ImageView.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statics();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch' and method 'search'");
    target.mLayoutSearch = Utils.castView(view, R.id.layout_search, "field 'mLayoutSearch'", LinearLayout.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // Views without a click method are found and cast in one step and need no field here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollControlViewPager.class);
    target.mTvTotalReceive = Utils.findRequiredViewAsType(source, R.id.tv_total_receive, "field 'mTvTotalReceive'", TextView.class);
    target.mTvTotalSend = Utils.findRequiredViewAsType(source, R.id.tv_total_send, "field 'mTvTotalSend'", TextView.class);
    // iv_scan and the three layouts after it have click methods but no fragment field, so only
    // this object keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'scan'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_receive, "method 'receiveList'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiveList();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send, "method 'sendList'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendList();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_own_other, "method 'ownOther'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_own_me, "method 'ownMe'");
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownMe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment3 target = this.target;
    // The check comes first, so a second unbind throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's bound fields are null, and fragment code that reads them
    // after unbind gets null.
    target.mIvNotice = null;
    target.mIvStatics = null;
    target.mLayoutSearch = null;
    target.mViewPager = null;
    target.mTvTotalReceive = null;
    target.mTvTotalSend = null;

    // Each listener captures the fragment, so clearing it removes the view's reference to the
    // fragment.
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
  }
}
