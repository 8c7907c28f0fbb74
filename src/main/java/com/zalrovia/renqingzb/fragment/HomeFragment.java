/*
 * Home screen that pairs a three-page ViewPager (a HomeTimeFragment and two HomeOweFragment pages
 * built with arguments 1 and 2) with a header of money totals and buttons that open search,
 * statistics, reminders and record lists. initContent builds the pages, selects page 0 and loads
 * the totals. setListener routes clicks to onClick, which either moves the pager or starts an
 * activity. Tab highlighting follows the pager through onPageSelected, so swipes and tab clicks
 * both end in setButtonColor. Totals come from the staticsMoney request and are fetched again for
 * six MsgEvent codes while the fragment is registered on EventBus, from initContent until
 * onDetach.
 */
package com.zalrovia.renqingzb.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.RemindListActivity;
import com.zalrovia.renqingzb.activity.SearchActivity;
import com.zalrovia.renqingzb.activity.StatisticsActivity;
import com.zalrovia.renqingzb.adapter.ViewPagerAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.StaticsMoneyEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.widgets.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Descption 首页fragment
 **/
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.tv_me)
    TextView mTvMe;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.viewpager)
    ScrollControlViewPager mViewPager;
    @BindView(R.id.layout_search)
    LinearLayout mLayoutSearch;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(R.id.iv_all)
    View mIvAll;
    @BindView(R.id.iv_me)
    View mIvMe;
    @BindView(R.id.iv_other)
    View mIvOther;
    @BindView(R.id.iv_statics)
    ImageView mIvStatics;
    @BindView(R.id.iv_remind)
    ImageView mIvNotice;
    @BindView(R.id.tv_money_total)
    TextView mTvMoneyTotal;
    @BindView(R.id.tv_money_receive)
    TextView mTvMoneyReceive;
    @BindView(R.id.tv_money_send)
    TextView mTvMoneySend;
    @BindView(R.id.layout_diff)
    View mLayoutDiff;
    @BindView(R.id.layout_own_me)
    View mLayoutOwnMe;
    @BindView(R.id.layout_own_other)
    View mLayoutOwnOther;
    @BindView(R.id.layout_top)
    View mLayoutTop;
    private HomeTimeFragment mTimeFragment;
    private HomeOweFragment mOweOtherFragment;
    private HomeOweFragment mOweMeFragment;
    /**
     * Parallel arrays indexed by pager position: entry i of each is the label and indicator for
     * page i, so their order must match the order of fragmentList.
     */
    private TextView[] mTvList;
    private View[] mIvList;
    @Override
    protected void initContent() {
        super.initContent();
        // This registration is paired with the unregister in onDetach. A rebuilt view runs this
        // again while still registered, and EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTvList = new TextView[]{mTvAll, mTvMe, mTvOther};
        mIvList = new View[]{mIvAll, mIvMe, mIvOther};

        List<Fragment> fragmentList = new ArrayList<>();
        mTimeFragment = new HomeTimeFragment();
        // The list order pairs pages with tabs: the argument-1 page sits at index 1 under tv_me,
        // and the argument-2 page at index 2 under tv_other.
        mOweOtherFragment = HomeOweFragment.getInstance(1);
        mOweMeFragment = HomeOweFragment.getInstance(2);

        fragmentList.add(mTimeFragment);
        fragmentList.add(mOweOtherFragment);
        fragmentList.add(mOweMeFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // With a limit of 3 and only three pages, every page stays alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        // The pager already starts at 0, so setCurrentItem(0) reports no page change and the first
        // highlight has to be applied here.
        setButtonColor(0);
        getStaticsData();
    }

    /**
     * The tab at position gets a visible indicator and a selected 14dp label; the others get
     * invisible indicators, which keep their layout space, and unselected 12dp labels. A position
     * outside 0 to 2 leaves all three unhighlighted.
     */
    public void setButtonColor(int position) {

        for (int i = 0; i < mTvList.length; i++) {
            if (position == i) {
                mIvList[i].setVisibility(View.VISIBLE);
                mTvList[i].setSelected(true);
                mTvList[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                mIvList[i].setVisibility(View.INVISIBLE);
                mTvList[i].setSelected(false);
                mTvList[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }


    /**
     * 获取统计数据
     */
    private void getStaticsData() {

        // The request is sent with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(AccountService.class)
                .staticsMoney(params)
                .compose(DefaultTransformer.<List<StaticsMoneyEntity>>create())
                .subscribe(new BaseSubscriber<List<StaticsMoneyEntity>>(mContext,false,false) {
                    @Override
                    public void onResult(List<StaticsMoneyEntity> data) {
                        // Each direction is kept twice: the raw string for display, and a parsed
                        // long used only to compute the difference.
                        long totalSend = 0;
                        String sendMoney="0";
                        String receiveMoney="0";
                        long totalReceive = 0;
                        // A null list, or one with no type "1" or "2" entry, leaves the matching
                        // shown amount at "0" and its long at 0.
                        if (data != null) {
                            // If a type occurs more than once, the later entry overwrites the
                            // earlier one.
                            for (StaticsMoneyEntity bean : data) {
                                if ("1".equals(bean.getType())) {
                                    //送礼总数
                                    sendMoney=bean.getTotal_money();
                                    // Only a non-empty total is parsed. The raw value is still
                                    // shown as given, while the difference counts an empty total
                                    // as 0.
                                    if (!TextUtils.isEmpty(bean.getTotal_money())){
                                        totalSend = Long.parseLong(bean.getTotal_money());
                                    }
                                } else if ("2".equals(bean.getType())) {
                                    //收礼总数
                                    receiveMoney=bean.getTotal_money();
                                    if (!TextUtils.isEmpty(bean.getTotal_money())){
                                        totalReceive = Long.parseLong(bean.getTotal_money());
                                    }
                                }
                            }
                        }
                        // The absolute value drops the direction: sending 500 and receiving 800
                        // shows 300, and so does sending 800 and receiving 500.
                        long diff = Math.abs(totalSend - totalReceive);
                        SpannableUtils.formatMoney(mTvMoneyTotal,diff+"",13,18);
                        SpannableUtils.formatMoney(mTvMoneySend,sendMoney,12,30);
                        SpannableUtils.formatMoney(mTvMoneyReceive,receiveMoney,12,30);

                    }

                    // A failed request leaves the totals on screen as they were.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEvent(MsgEvent msgEvent) {
        // Any of these six codes triggers a new totals request. Each matching event starts its own
        // request, so a burst of events sends one request per event.
        if (msgEvent.getCode() == 7
                || msgEvent.getCode() == 23
                || msgEvent.getCode() == 25
                || msgEvent.getCode() == 24
                || msgEvent.getCode() == 33
                || msgEvent.getCode() == 8) {
            getStaticsData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All nine views share this fragment as their listener, and onClick tells them apart by
        // view id.
        mTvAll.setOnClickListener(this);
        mTvMe.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        mLayoutSearch.setOnClickListener(this);
        mIvStatics.setOnClickListener(this);
        mIvNotice.setOnClickListener(this);
        mLayoutOwnOther.setOnClickListener(this);
        mLayoutOwnMe.setOnClickListener(this);
        mLayoutDiff.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setButtonColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        // Tab labels only move the pager and leave highlighting to onPageSelected. The three
        // summary areas open AccountRecordListActivity with a title and type 0, 1 or 2.
        switch (v.getId()) {
            case R.id.tv_all:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_me:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_other:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.layout_search:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.iv_statics:
                startActivity(new Intent(mContext, StatisticsActivity.class));
                break;
            case R.id.iv_remind:
                startActivity(new Intent(mContext, RemindListActivity.class));
                break;
            case R.id.layout_diff:
                AccountRecordListActivity.start(mContext, "全部", null, 0);
                break;
            case R.id.layout_own_me:
                AccountRecordListActivity.start(mContext, "我的送礼", null, 1);
                break;
            case R.id.layout_own_other:
                AccountRecordListActivity.start(mContext, "我的收礼", null, 2);
                break;
        }
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_home;
    }

}
