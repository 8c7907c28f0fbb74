package com.zalrovia.renqingzb.widgets.xrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Pull-to-refresh header for XRefreshView: a hint text that follows the pull state, and a
 * spinning indicator while the list refreshes.
 */
public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {

    private final ProgressBar mProgress;
    private final TextView mTvHint;

    public CustomGifHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        addView(mProgress, progressParams);

        mTvHint = new TextView(context);
        mTvHint.setTextSize(13);
        mTvHint.setTextColor(Color.parseColor("#999999"));
        addView(mTvHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        mProgress.setVisibility(View.GONE);
        mTvHint.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        mProgress.setVisibility(View.GONE);
        mTvHint.setText("松开立即刷新");
    }

    @Override
    public void onStateRefreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mTvHint.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        mProgress.setVisibility(View.GONE);
        mTvHint.setText(success ? "刷新完成" : "刷新失败");
    }
}
