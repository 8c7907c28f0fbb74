package com.zalrovia.renqingzb.widgets.xrefreshview;

import android.content.Context;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Pull-to-refresh header for XRefreshView: a hint text that follows the pull state, and a
 * spinning indicator while the list refreshes.
 */
public class CustomGifHeader extends ProgressHintView implements IHeaderCallBack {

    public CustomGifHeader(Context context) {
        super(context, 60, 20);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        setHint(false, "下拉刷新");
    }

    @Override
    public void onStateReady() {
        setHint(false, "松开立即刷新");
    }

    @Override
    public void onStateRefreshing() {
        setHint(true, "正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        setHint(false, success ? "刷新完成" : "刷新失败");
    }
}
