/*
 * Builds a fixed-height horizontal row in code, centring an indeterminate ProgressBar beside a
 * 13sp grey TextView. Subclasses pass the row height and indicator size in dp, then change it only
 * through setHint.
 */
package com.zalrovia.renqingzb.widgets.xrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row that XRefreshView's header and footer show: a spinning indicator beside a grey hint.
 */
public class ProgressHintView extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mTvHint;

    public ProgressHintView(Context context, int heightDp, int progressDp) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // dp to pixels, truncated: 50 dp at density 2.5 gives 125 px.
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        int size = (int) (progressDp * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(size, size);
        // The gap is half the indicator: 18 dp at density 2 gives a 36 px indicator and an 18 px
        // margin.
        progressParams.rightMargin = size / 2;
        addView(mProgress, progressParams);

        mTvHint = new TextView(context);
        mTvHint.setTextSize(13);
        mTvHint.setTextColor(Color.parseColor("#999999"));
        addView(mTvHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the hint, with the indicator spinning beside it or hidden.
     */
    protected void setHint(boolean spinning, String hint) {
        // GONE rather than INVISIBLE, so the hint centres on its own when not spinning.
        mProgress.setVisibility(spinning ? View.VISIBLE : View.GONE);
        mTvHint.setText(hint);
    }
}
