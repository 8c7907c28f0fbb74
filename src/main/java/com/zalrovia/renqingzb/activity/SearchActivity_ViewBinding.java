/*
 * Looks up the search screen's views inside a root view, stores them in SearchActivity's fields,
 * and sends clicks on the cancel text, the clear-keyword icon and the delete-history row to
 * cancel, clearKeyword and deleteHistory. The constructor does every lookup and all the wiring at
 * once, and it throws if a required view is missing or has the wrong type. unbind undoes this
 * work. Each clickable view is also kept in a private field, so unbind can still detach its
 * listener after the activity's own fields are nulled. unbind may run only once per instance.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind call is detected.
   */
  private SearchActivity target;

  private View tvCancelView;
  private View ivClearKeywordView;
  private View layoutDeleteView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The window's decor view is the root, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mTvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'mTvKeyword'", EditText.class);
    // One lookup serves both the field and the click handler. The description names both, so an
    // error for a missing view says which bindings failed.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'cancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_keyword, "field 'mIvClearKeyword' and method 'clearKeyword'");
    target.mIvClearKeyword = Utils.castView(view, R.id.iv_clear_keyword, "field 'mIvClearKeyword'", ImageView.class);
    ivClearKeywordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearKeyword();
      }
    });
    target.mLayoutHistory = Utils.findRequiredView(source, R.id.layout_history, "field 'mLayoutHistory'");
    view = Utils.findRequiredView(source, R.id.layout_delete, "field 'mLayoutDelete' and method 'deleteHistory'");
    target.mLayoutDelete = view;
    layoutDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHistory();
      }
    });
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mFlowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'mFlowHistory'", TagFlowLayout.class);
    target.mTvHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.tv_history_empty, "field 'mTvHistoryEmpty'", TextView.class);
    target.mLvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mLvSearch'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // This check stops a second unbind. The target is cleared straight after it, so the next call
    // fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTitle = null;
    target.mTvKeyword = null;
    target.mTvCancel = null;
    target.mIvClearKeyword = null;
    target.mLayoutHistory = null;
    target.mLayoutDelete = null;
    target.mIvDelete = null;
    target.mFlowHistory = null;
    target.mTvHistoryEmpty = null;
    target.mLvSearch = null;

    // Listeners are removed from the kept views so that those views no longer hold the activity
    // once unbinding is done.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivClearKeywordView.setOnClickListener(null);
    ivClearKeywordView = null;
    layoutDeleteView.setOnClickListener(null);
    layoutDeleteView = null;
  }
}
