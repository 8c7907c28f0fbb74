/*
 * Variant home screen whose pager holds a single HomeStatisticsFragment and whose header shows
 * only total received and total sent. ButterKnife OnClick annotations bind views to small methods
 * that each start an activity: the scanner, search, statistics, reminders, record lists of type 2
 * and 1, and OwnActivity with or without a type extra. Totals load as in HomeFragment, through
 * staticsMoney, once at initContent and again for the same six MsgEvent codes while the fragment
 * is registered on EventBus, from initContent until onDetach. Becoming visible again after being
 * hidden also sets the status bar styling through RomUtils.
 */
package com.zalrovia.renqingzb.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.OwnActivity;
import com.zalrovia.renqingzb.activity.RemindListActivity;
import com.zalrovia.renqingzb.activity.ScanQRCodeActivity;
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
import com.zalrovia.renqingzb.utils.RomUtils;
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
public class HomeFragment3 extends BaseFragment implements ViewPager.OnPageChangeListener {


    @BindView(R.id.viewpager)
    ScrollControlViewPager mViewPager;
    @BindView(R.id.layout_search)
    LinearLayout mLayoutSearch;
    @BindView(R.id.iv_statics)
    ImageView mIvStatics;
    @BindView(R.id.iv_remind)
    ImageView mIvNotice;
    @BindView(R.id.tv_total_receive)
    TextView mTvTotalReceive;
    @BindView(R.id.tv_total_send)
    TextView mTvTotalSend;

    @Override
    protected void initContent() {
        super.initContent();
        // This registration is paired with the unregister in onDetach. A rebuilt view runs this
        // again while still registered, and EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        // With only one page the pager cannot change page, which is why the page callbacks below
        // have nothing to do.
        fragmentList.add(new HomeStatisticsFragment());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        getStaticsData();
    }


    /**
     * 获取统计数据
     */
    private void getStaticsData() {

        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(AccountService.class)
                .staticsMoney(params)
                .compose(DefaultTransformer.<List<StaticsMoneyEntity>>create())
                .subscribe(new BaseSubscriber<List<StaticsMoneyEntity>>(mContext, false, false) {
                    @Override
                    public void onResult(List<StaticsMoneyEntity> data) {
                        long totalSend = 0;
                        String sendMoney = "0";
                        String receiveMoney = "0";
                        long totalReceive = 0;
                        if (data != null) {
                            for (StaticsMoneyEntity bean : data) {
                                // Type "1" fills the sent total and type "2" the received total. A
                                // null list or a missing type leaves "0", and a repeated type
                                // keeps its last entry.
                                if ("1".equals(bean.getType())) {
                                    //送礼总数
                                    sendMoney = bean.getTotal_money();
                                    if (!TextUtils.isEmpty(bean.getTotal_money())) {
                                        totalSend = Long.parseLong(bean.getTotal_money());
                                    }
                                } else if ("2".equals(bean.getType())) {
                                    //收礼总数
                                    receiveMoney = bean.getTotal_money();
                                    if (!TextUtils.isEmpty(bean.getTotal_money())) {
                                        totalReceive = Long.parseLong(bean.getTotal_money());
                                    }
                                }
                            }
                        }
                        // Only the raw strings reach the screen; both views are formatted with the
                        // same sizes and flag.
                        SpannableUtils.formatMoney(mTvTotalReceive, receiveMoney, 24, 30, true);
                        SpannableUtils.formatMoney(mTvTotalSend, sendMoney, 24, 30, true);
                    }

                    // A failed request leaves both totals as they were.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEvent(MsgEvent msgEvent) {
        // The same six codes as in HomeFragment trigger a reload, one request per matching event.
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
        // onHiddenChanged fires only when a show or hide transaction changes this fragment, not on
        // first display, so the status bar call covers returns to this screen.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            RomUtils.setLightStatusBar(getActivity(), false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Each handler is tied to its view id by the binding class and only starts an activity; none
     * of them reads fragment state.
     */
    @OnClick(R.id.iv_scan)
    public void scan() {
        startActivity(new Intent(mContext, ScanQRCodeActivity.class));
    }

    @OnClick(R.id.layout_search)
    public void search() {
        startActivity(new Intent(mContext, SearchActivity.class));
    }

    @OnClick(R.id.iv_statics)
    public void statics() {
        startActivity(new Intent(mContext, StatisticsActivity.class));
    }

    @OnClick(R.id.iv_remind)
    public void remind() {
        startActivity(new Intent(mContext, RemindListActivity.class));
    }

    @OnClick(R.id.layout_receive)
    public void receiveList() {
        // The received list uses type 2 and the sent list type 1, the same codes as the statistics
        // entries and HomeFragment's summary clicks.
        AccountRecordListActivity.start(mContext, "我的收礼", null, 2);
    }

    @OnClick(R.id.layout_send)
    public void sendList() {
        AccountRecordListActivity.start(mContext, "我的送礼", null, 1);
    }

    @OnClick(R.id.layout_own_other)
    public void ownOther() {
        startActivity(new Intent(mContext, OwnActivity.class));
    }

    @OnClick(R.id.layout_own_me)
    public void ownMe() {
        // Both owe areas open OwnActivity; only this one adds the "type" extra of 1, so the other
        // launch carries no such extra.
        startActivity(new Intent(mContext, OwnActivity.class).putExtra("type", 1));
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_home3;
    }

}
