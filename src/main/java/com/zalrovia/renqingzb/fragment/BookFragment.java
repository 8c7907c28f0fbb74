/*
 * Shows the gift book screen with two pages, received (page 0) and sent (page 1), each a
 * BookItemFragment inside a ViewPager. Totals come from a statistics request whose rows are split
 * by type "2" for received and "1" for sent, and are kept in four fields. setTotalInfo then shows
 * the money, the count and the book number for whichever page is current. The totals are fetched
 * again on a fixed set of EventBus codes and redrawn on code 9, which each child posts after
 * loading its book list, so the book number follows the children. Switching pages restyles the
 * titles and redraws the totals.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.adapter.ViewPagerAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.StaticsMoneyEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.manager.GuideViewManager;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.widgets.GuideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.layout_type)
    View mLayoutType;
    @BindView(R.id.layout_receive_record)
    View mLayoutReceive;
    @BindView(R.id.layout_title_receive)
    View mLayoutTitleReceive;
    @BindView(R.id.layout_title_send)
    View mLayoutTitleSend;
    @BindView(R.id.tv_title_receive)
    TextView mTvTitleReceive;
    @BindView(R.id.tv_title_send)
    TextView mTvTitleSend;
    @BindView(R.id.line_receive)
    View mLineReceive;
    @BindView(R.id.line_send)
    View mLineSend;
    @BindView(R.id.tv_title_total)
    TextView mTvTitleTotal;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalMoneyNum;
    @BindView(R.id.tv_book_num)
    TextView mTvBookNum;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Kept so that setTotalInfo can read each page's loaded books; page 0 is receiveBookFragment
     * and page 1 is sendBookFragment, matching the add order below.
     */
    BookItemFragment receiveBookFragment;
    BookItemFragment sendBookFragment;

    @Override
    protected void initContent() {
        super.initContent();


        // Registered before the pager and the children are built; the matching unregister is in
        // onDetach.
        EventBus.getDefault().register(this);

        List<Fragment> fragments = new ArrayList<Fragment>();

        receiveBookFragment = BookItemFragment.getInstance(BookItemFragment.TYPE_RECEIVE);
        sendBookFragment = BookItemFragment.getInstance(BookItemFragment.TYPE_SEND);

        // The order of this list sets the page indices used everywhere else: receive is 0 and send
        // is 1.
        fragments.add(receiveBookFragment);
        fragments.add(sendBookFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        // Styling for page 0 is applied directly rather than left to the page listener; this also
        // draws the totals, which read as zero until getStaticsData returns.
        mViewPager.setCurrentItem(0);
        setButtonColor(0);

        getStaticsData();

    }

    @Override
    protected void setListener() {
        super.setListener();

        mLayoutTitleReceive.setOnClickListener(this);
        mLayoutTitleSend.setOnClickListener(this);
        mLayoutReceive.setOnClickListener(this);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent msgEvent) {


        // Each of these codes triggers a fresh statistics request. The children refetch their
        // lists on the same set of codes, and their code 9 posts then redraw the totals and book
        // count.
        if (msgEvent.getCode() == 6
                || msgEvent.getCode() == 7
                || msgEvent.getCode() == 23
                || msgEvent.getCode() == 25
                || msgEvent.getCode() == 24
                || msgEvent.getCode() == 33
                || msgEvent.getCode() == 8
        ) {

            getStaticsData();


        } else if (msgEvent.getCode() == 9) {  //账本列表加载完成，更新账本数量和金额


            setTotalInfo();

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.layout_title_receive:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.layout_title_send:
                mViewPager.setCurrentItem(1);
                break;
            // Opens the record list for the page being shown, passing 2 for the received page and
            // 1 for the sent page, the same type codes that the statistics rows use.
            case R.id.layout_receive_record:

                if (mViewPager.getCurrentItem() == 0) {

                    AccountRecordListActivity.start(mContext, "我的收礼", null, 2);
                } else {
                    AccountRecordListActivity.start(mContext, "我的送礼", null, 1);

                }
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs each time a show/hide transaction makes this fragment visible again, and calls
        // RomUtils.setLightStatusBar with true.
        if (!hidden) {
            RomUtils.setLightStatusBar(getActivity(), true);
        }
    }

    private void setGuide() {


        GuideView guideView = new GuideViewManager().createGuideView(mContext, R.drawable.guide_book_change, mLayoutType,
                8, GuideView.Direction.BOTTOM, GuideView.MyShape.RECTANGULAR,
                null, 0, ScreenUtil.dip2px(100.0F));

        if (!guideView.hasShown()) {
            guideView.show();
            guideView.showOnce();
        }
    }

    /**
     * Totals from the last statistics response: send and receive are money amounts, and sendNum
     * and receiveNum are record counts. All four are reset to 0 before each response is read.
     */
    long send = 0;
    int sendNum = 0;
    long receive = 0;
    int receiveNum = 0;

    /**
     * Reads only the current page to choose which pair to show. For example, page 0 with receive
     * 1500 and receiveNum 3 shows money "1500" and "3笔". The book number is the size of that
     * page's child list, so it reflects whatever the child has loaded so far.
     */
    private void setTotalInfo() {
        //设置总金额 账本数量
        if (mViewPager.getCurrentItem() == 0) {

            SpannableUtils.formatMoney(mTvTotalMoney, "" + receive, 14, 26, true);

            mTvTotalMoneyNum.setText(receiveNum + "笔");

            if (receiveBookFragment != null) {

                mTvBookNum.setText(receiveBookFragment.getBooks().size() + "");
            }
        } else {

            SpannableUtils.formatMoney(mTvTotalMoney, "" + send, 14, 26, true);
            mTvTotalMoneyNum.setText(sendNum + "笔");

            if (sendBookFragment != null) {

                mTvBookNum.setText(sendBookFragment.getBooks().size() + "");
            }
        }
    }

    private void getStaticsData() {
        Map<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(AccountService.class).staticsMoney(params)
                .compose(DefaultTransformer.<List<StaticsMoneyEntity>>create())
                .subscribe(new BaseSubscriber<List<StaticsMoneyEntity>>(mContext, false, false) {

                    @Override
                    public void onResult(List<StaticsMoneyEntity> entities) {

                        // Resetting first means that a null response, or one without a row for a
                        // type, shows zero for that side instead of the previous values.
                        sendNum = 0;
                        receiveNum = 0;
                        send = 0;
                        receive = 0;
                        if (entities != null) {

                            for (StaticsMoneyEntity entity : entities) {

                                // If two rows share a type, the later one overwrites the earlier.
                                // Example: rows {type "1", count "3", total_money "1500"} and
                                // {type "2", count "", total_money ""} give sendNum 3, send 1500,
                                // receiveNum 0 and receive 0.
                                if ("1".equals(entity.getType())) {
                                    sendNum = TextUtils.isEmpty(entity.getCount()) ? 0 : Integer.parseInt(entity.getCount());
                                    if (!TextUtils.isEmpty(entity.getTotal_money()))
                                        send = Long.parseLong(entity.getTotal_money());
                                } else if ("2".equals(entity.getType())) {
                                    receiveNum = TextUtils.isEmpty(entity.getCount()) ? 0 : Integer.parseInt(entity.getCount());
                                    if (!TextUtils.isEmpty(entity.getTotal_money()))
                                        receive = Long.parseLong(entity.getTotal_money());
                                }
                            }
                        }


                        setTotalInfo();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {


                    }
                });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        setButtonColor(position);

    }

    /**
     * The selected title gets 16dip text and a visible underline; the other gets 14dip text and an
     * INVISIBLE underline, which keeps its layout space so the titles don't shift. The total label
     * and figures are then redrawn for the new page.
     */
    private void setButtonColor(int position) {

        if (position == 0) {
            mTvTitleReceive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitleSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        } else {

            mTvTitleReceive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitleSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        mTvTitleReceive.setSelected(position == 0);
        mLineReceive.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

        mTvTitleTotal.setText(position == 0 ? "收礼总计" : "送礼总计");

        mTvTitleSend.setSelected(position == 1);
        mLineSend.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);

        setTotalInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
