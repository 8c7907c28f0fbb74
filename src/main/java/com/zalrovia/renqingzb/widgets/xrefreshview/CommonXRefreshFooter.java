package com.zalrovia.renqingzb.widgets.xrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * Load-more footer for XRefreshView lists: a hint text, a spinning indicator while loading, and
 * the complete hint (setCompleteHintText) once everything is loaded.
 */
public class CommonXRefreshFooter extends LinearLayout implements IFooterCallBack {

    private final ProgressBar mProgress;
    private final TextView mTvHint;
    private String mCompleteHint = "没有更多数据了";

    public CommonXRefreshFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        addView(mProgress, progressParams);

        mTvHint = new TextView(context);
        mTvHint.setTextSize(13);
        mTvHint.setTextColor(Color.parseColor("#999999"));
        addView(mTvHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        mProgress.setVisibility(View.GONE);
        mTvHint.setText("上拉加载更多");
    }

    @Override
    public void onStateRefreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mTvHint.setText("正在加载...");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        mProgress.setVisibility(View.GONE);
        mTvHint.setText("加载完成");
        show(!hideFooter);
    }

    @Override
    public void onStateComplete() {
        mProgress.setVisibility(View.GONE);
        mTvHint.setText(mCompleteHint);
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
