/*
 * Builds a two-page ViewPager of StatisticsItemFragment instances and keeps the two header tabs in
 * step with it. A tab tap moves the pager, and a page change recolours the tabs. The header totals
 * are not loaded here. They are filled whenever a page's fragment posts its StatisticsEntity as
 * MsgEvent 21, so the last page to report sets them.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.ViewPagerAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.StatisticsEntity;
import com.zalrovia.renqingzb.entity.StatisticsItemEntity;
import com.zalrovia.renqingzb.fragment.StatisticsItemFragment;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SpannableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two chart pages of StatisticsItemFragment: page 0 by year, page 1 by relation. The header shows
 * the overall sent and received totals from the summary each page posts as MsgEvent 21.
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvYear;
    private TextView mTvRelation;
    private TextView mTvTotalSend;
    private TextView mTvTotalReceive;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        // The pages swipe sideways, which would clash with swipe-back.
        setSwipeBackEnable(false);
        initNormalTitle(true, "统计");

        mTvYear = findViewById(R.id.tv_year);
        mTvRelation = findViewById(R.id.tv_relation);
        mTvTotalSend = findViewById(R.id.tv_total_send);
        mTvTotalReceive = findViewById(R.id.tv_total_receive);
        mViewPager = findViewById(R.id.viewpager);
        mTvYear.setOnClickListener(this);
        mTvRelation.setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        // The argument picks the page's grouping, matching the tab indices that setTab and onClick
        // use.
        fragments.add(StatisticsItemFragment.getInstance(0));
        fragments.add(StatisticsItemFragment.getInstance(1));
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
        // The pager starts on page 0 without firing onPageSelected, so the first tab is coloured
        // by hand.
        setTab(0);
    }

    private void setTab(int index) {
        // The selected tab gets the red text colour and the other the gray one.
        int on = getResources().getColor(R.color.red_text_main);
        int off = getResources().getColor(R.color.gray_main);
        mTvYear.setTextColor(index == 0 ? on : off);
        mTvRelation.setTextColor(index == 1 ? on : off);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the relation tab, which means the year tab, goes to page 0; the
        // page listener then recolours the tabs.
        mViewPager.setCurrentItem(v.getId() == R.id.tv_relation ? 1 : 0);
    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // The instanceof check skips other payloads posted under code 21, and a null summary
        // leaves the old totals on screen.
        if (event.getCode() == 21 && event.getData() instanceof StatisticsEntity) {
            StatisticsItemEntity summary = ((StatisticsEntity) event.getData()).getSummary();
            if (summary != null) {
                // Both totals use the same formatting arguments, so they read alike.
                SpannableUtils.formatMoney(mTvTotalSend, summary.getGive_money(), 12, 18);
                SpannableUtils.formatMoney(mTvTotalReceive, summary.getReceive_money(), 12, 18);
            }
        }
    }
}
