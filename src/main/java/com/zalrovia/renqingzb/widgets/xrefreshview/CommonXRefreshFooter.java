package com.zalrovia.renqingzb.widgets.xrefreshview;

import android.content.Context;
import android.view.View;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * Load-more footer for XRefreshView lists: a hint text, a spinning indicator while loading, and
 * the complete hint (setCompleteHintText) once everything is loaded.
 */
public class CommonXRefreshFooter extends ProgressHintView implements IFooterCallBack {

    private String mCompleteHint = "没有更多数据了";

    public CommonXRefreshFooter(Context context) {
        super(context, 50, 18);
        onStateReady();
    }

    /**
     * The text shown once all data is loaded.
     */
    public void setCompleteHintText(String text) {
        mCompleteHint = text;
    }

    @Override
    public void onStateReady() {
        setHint(false, "上拉加载更多");
    }

    @Override
    public void onStateRefreshing() {
        setHint(true, "正在加载...");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        setHint(false, "加载完成");
        show(!hideFooter);
    }

    @Override
    public void onStateComplete() {
        setHint(false, mCompleteHint);
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
