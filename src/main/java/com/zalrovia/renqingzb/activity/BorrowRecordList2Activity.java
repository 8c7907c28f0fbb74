/*
 * Shows outstanding borrow and lend records on two ViewPager pages. Page 0 holds records whose
 * is_over is not 1, and page 1 holds those with is_over equal to 1. getDataByTime fetches every
 * record, splits them into six cached lists by is_over and by type (1 borrowed in, 2 lent out),
 * and sorts them by pinyin when name order is on. refreshData then hands the pair of lists
 * matching mDataType to the two fragments and recomputes the header totals from the visible page.
 * Each input feeds rankListData, refreshData or getDataByTime: the type dialog, the rank toggle,
 * page switches and bus events.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.ViewPagerAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BorrowListEntity;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.fragment.BorrowListFragment;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinComparator;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.SelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BorrowRecordList2Activity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.bar_title_tv)
    TextView mTvTitle;
    @BindView(R.id.tv_rank_name)
    TextView mTvRankName;
    @BindView(R.id.tv_rank_time)
    TextView mTvRankTime;
    @BindView(R.id.layout_rank)
    View mLayoutRank;
    @BindView(R.id.layout_total)
    View mLayoutTotal;
    @BindView(R.id.iv_down)
    ImageView mIvDown;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_own)
    TextView mTvTitleOwn;
    @BindView(R.id.iv_own)
    View mLineOwn;
    @BindView(R.id.tv_over)
    TextView mTvTitleOver;
    @BindView(R.id.iv_over)
    View mLineOver;
    private boolean mIsRankByName = false;//是否按名字排序
    /**
     * Selects which records the pages show: 0 all, 1 type 1 (borrowed in), 2 type 2 (lent out). It
     * uses the same index as the items of the type dialog.
     */
    private int mDataType = 0;
    /**
     * Totals for the visible page only. calculateTotalNum rewrites them and refreshTotalNum shows
     * them.
     */
    private long mTotalMoneyReceive = 0;
    private int mTotalNumReceive = 0;
    private long mTotalMoneySend = 0;
    private int mTotalNumSend = 0;

    /**
     * Page 0 and page 1 of the pager. refreshData and calculateTotalNum call them directly, so
     * both must exist before any data or page change arrives.
     */
    private BorrowListFragment ownFragment;
    private BorrowListFragment overFragment;

    /**
     * Header views looked up with findViewById in initContent rather than bound by annotation, so
     * they are null until initContent has run.
     */
    View mLayoutReceive;
    View mLayoutSend;
    TextView mTvMoneyReceive;
    TextView mTvNumReceive;
    TextView mTvMoneySend;
    TextView mTvNumSend;

    /**
     * Cache of the last fetch, split three ways by type (All, In = type 1, Out = type 2) and two
     * ways by is_over (Own = not 1, Over = 1). An empty AllOwn list is treated as nothing cached
     * and leads to a new fetch.
     */
    private List<BorrowRecordEntity> mDatasTimeAllOwn = new ArrayList<>();
    private List<BorrowRecordEntity> mDatasTimeAllOver = new ArrayList<>();
    private List<BorrowRecordEntity> mDatasTimeInOwn = new ArrayList<>();
    private List<BorrowRecordEntity> mDatasTimeInOver = new ArrayList<>();
    private List<BorrowRecordEntity> mDatasTimeOutOwn = new ArrayList<>();
    private List<BorrowRecordEntity> mDatasTimeOutOver = new ArrayList<>();

    /**
     * The two extras are read back in initContent, with defaults of 0 and false when absent.
     */
    public static void start(Context context, int type, boolean isRankName) {
        Intent intent = new Intent(context, BorrowRecordList2Activity.class);
        intent.putExtra("data_type", type);
        intent.putExtra("by_name", isRankName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_list);
        // Binding must come before initContent, which uses the bound views straight away.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        setSwipeBackEnable(false);
        initContent();
    }

    private void initContent() {
        // An unknown data_type value leaves the title, header and fragments without a matching
        // branch.
        mDataType = getIntent().getIntExtra("data_type", 0);
        mIsRankByName = getIntent().getBooleanExtra("by_name", false);
        mLayoutReceive = findViewById(R.id.layout_receive);
        mLayoutSend = findViewById(R.id.layout_send);
        mTvMoneyReceive = findViewById(R.id.tv_money_receive);
        mTvNumReceive = findViewById(R.id.tv_num_receive);
        mTvMoneySend = findViewById(R.id.tv_money_send);
        mTvNumSend = findViewById(R.id.tv_num_send);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutRank.setVisibility(View.GONE);
        mIvDown.setVisibility(View.VISIBLE);
        layoutParams.topMargin = ScreenUtil.dip2px(85);
        layoutParams.leftMargin = ScreenUtil.dip2px(15);
        layoutParams.rightMargin = ScreenUtil.dip2px(15);

        List<Fragment> fragmentList = new ArrayList<>();
        // Both fragments are built before the first refresh because refreshData calls onRefresh on
        // each of them.
        ownFragment = BorrowListFragment.getInstance(1);
        overFragment = BorrowListFragment.getInstance(2);
        fragmentList.add(ownFragment);
        fragmentList.add(overFragment);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With this listener registered, every page switch reaches onPageSelected, which
        // recomputes the totals for the list now shown.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        setButtonColor(0);
        setTitle();
        // Shows the zero totals in the header before any data has arrived.
        refreshTotalNum();
        // In time order this starts a fetch. In name order it only styles the toggle, and nothing
        // is requested here.
        rankListData(mIsRankByName, true);
    }

    public void getDataByTime() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getBorrowRecordListByTime(map)
                .compose(DefaultTransformer.<BorrowListEntity>create())
                .subscribe(new BaseSubscriber<BorrowListEntity>(mContext, false, false) {
                    @Override
                    public void onResult(BorrowListEntity response) {
                        // A null response leaves the cached lists and both pages exactly as they
                        // were.
                        if (response == null) {
                            return;
                        }
                        // Clearing happens before the list is inspected, so an empty or missing
                        // list still empties both pages and resets the totals through refreshData.
                        mDatasTimeAllOwn.clear();
                        mDatasTimeAllOver.clear();
                        mDatasTimeInOwn.clear();
                        mDatasTimeInOver.clear();
                        mDatasTimeOutOwn.clear();
                        mDatasTimeOutOver.clear();
                        if (response.getList() != null && response.getList().size() > 0) {
                            for (BorrowRecordEntity entity : response.getList()) {
                                // Each entity gets its pinyin before the lists are sorted with
                                // PinyinComparator in name order.
                                entity.setPinyin(PinyinUtils.getPinyin(entity.getName()));
                                // For example, a record with is_over 0 and type 2 lands in AllOwn
                                // and OutOwn. A type other than 1 or 2 appears only in the All
                                // lists.
                                if (entity.getIs_over() == 1) {
                                    mDatasTimeAllOver.add(entity);
                                    if (entity.getType() == 1) {
                                        mDatasTimeInOver.add(entity);
                                    } else if (entity.getType() == 2) {
                                        mDatasTimeOutOver.add(entity);
                                    }
                                } else {
                                    mDatasTimeAllOwn.add(entity);
                                    if (entity.getType() == 1) {
                                        mDatasTimeInOwn.add(entity);
                                    } else if (entity.getType() == 2) {
                                        mDatasTimeOutOwn.add(entity);
                                    }
                                }
                            }
                            // In time order the lists keep the server's order.
                            if (mIsRankByName) {
                                Collections.sort(mDatasTimeAllOwn, new PinyinComparator());
                                Collections.sort(mDatasTimeAllOver, new PinyinComparator());
                                Collections.sort(mDatasTimeInOwn, new PinyinComparator());
                                Collections.sort(mDatasTimeInOver, new PinyinComparator());
                                Collections.sort(mDatasTimeOutOwn, new PinyinComparator());
                                Collections.sort(mDatasTimeOutOver, new PinyinComparator());
                            }
                        }
                        refreshData();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable handle) {
                    }


                });
    }

    /**
     * Picks the list pair for mDataType and leaves the fragments untouched for any other value.
     * The fragments must be fed before calculateTotalNum, which reads the list back from the
     * visible fragment.
     */
    private void refreshData() {
        //all
        if (mDataType == 0) {
            ownFragment.onRefresh(mDatasTimeAllOwn);
            overFragment.onRefresh(mDatasTimeAllOver);
        } else if (mDataType == 1) {
            ownFragment.onRefresh(mDatasTimeInOwn);
            overFragment.onRefresh(mDatasTimeInOver);
        } else if (mDataType == 2) {
            ownFragment.onRefresh(mDatasTimeOutOwn);
            overFragment.onRefresh(mDatasTimeOutOver);
        }
        calculateTotalNum();
        refreshTotalNum();
    }

    /**
     * Sums the own field of each record on the visible page into receive (type 1) and send (type
     * 2). For example, records ('200', type 1), ('50', type 2) and ('30', type 2) give 1 receive
     * totalling 200 and 2 send totalling 80. A null list returns early and keeps the previous
     * totals. A non-numeric own makes parseDouble throw NumberFormatException, which is not caught
     * here.
     */
    private void calculateTotalNum() {

        List<BorrowRecordEntity> list = mViewPager.getCurrentItem() == 0 ? ownFragment.getCurrentList() : overFragment.getCurrentList();
        if (list == null) return;
        long moneyReceive = 0;
        long moneySend = 0;
        int numReceive = 0;
        int numSend = 0;
        BorrowRecordEntity entity;
        for (int i = 0; i < list.size(); i++) {
            entity = list.get(i);
            // Entries with an empty outstanding (own) field are skipped entirely and are not
            // counted.
            if (TextUtils.isEmpty(entity.getOwn())) continue;
            double money = Double.parseDouble(entity.getOwn());
            if (entity.getType() == 2) {//借出
                moneySend += money;
                numSend++;
            } else if (entity.getType() == 1) {//借入
                moneyReceive += money;
                numReceive++;
            }
        }
        mTotalMoneyReceive = moneyReceive;
        mTotalNumReceive = numReceive;
        mTotalMoneySend = moneySend;
        mTotalNumSend = numSend;
    }

    /**
     * Delivered on the main thread. Any of the listed codes triggers a refetch, but only in time
     * order; in name order the event is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
        int code = event.getCode();
        if (code == 34 || code == 8 || code == 37 || code == 36 || code == 35) {
            if (!mIsRankByName)
                getDataByTime();
        }
    }

    @OnClick(R.id.iv_right)
    public void add() {
        BorrowRecordEntity entity = new BorrowRecordEntity();
        // Whole seconds since the epoch are passed as a string to build the preset date.
        entity.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
        // The lent-out view presets type 2, while the all and borrowed-in views both preset type
        // 1.
        entity.setType(mDataType == 2 ? 2 : 1);
        BorrowRecordEditActivity.start(mContext, entity, true, false);
    }

    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_type)
    public void changeType() {
        final String[] items = new String[]{"全部外债", "借入", "借出"};
        SelectDialog dialog = new SelectDialog(this,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The list position is stored as mDataType directly, so the item order
                        // must stay all, borrowed in, lent out. Picking the type already shown
                        // does nothing.
                        if (mDataType == position) return;
                        mDataType = position;
                        setTitle();
                        // In time order getData is false, so the cached lists are redrawn unless
                        // AllOwn is empty. In name order only the toggle is restyled.
                        rankListData(mIsRankByName, mIsRankByName);
                    }
                }, Arrays.asList(items));
        dialog.show();
    }

    @OnClick(R.id.tv_rank_name)
    public void rankName() {
        // Switches only the flag and the toggle styling. The cached lists are neither re-sorted
        // nor reloaded here.
        rankListData(true, true);
    }

    @OnClick(R.id.tv_rank_time)
    public void rankTime() {
        // Asks for a fetch only when nothing is cached. Otherwise rankListData redraws from the
        // cache through refreshData.
        rankListData(false, mDatasTimeAllOwn.size() == 0);
    }

    @OnClick(R.id.layout_own)
    public void own() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.layout_over)
    public void over() {
        mViewPager.setCurrentItem(2);
    }

    /**
     * The title follows mDataType, and a value outside 0 to 2 leaves it unchanged.
     */
    private void setTitle() {
        if (mDataType == 0) {
            mTvTitle.setText("全部外债");
        } else if (mDataType == 2) {
            mTvTitle.setText("借出");
        } else if (mDataType == 1) {
            mTvTitle.setText("借入");
        }
    }

    /**
     * Shows only the side matching mDataType: 0 both, 1 receive only, 2 send only. The long totals
     * are turned into strings before SpannableUtils formats them.
     */
    private void refreshTotalNum() {
        if (mDataType == 0) {
            mLayoutReceive.setVisibility(View.VISIBLE);
            mLayoutSend.setVisibility(View.VISIBLE);
            mTvNumReceive.setText("借入待还(" + mTotalNumReceive + ")");
            SpannableUtils.formatMoney(mTvMoneyReceive, mTotalMoneyReceive + "", 13, 30, true);
            mTvNumSend.setText("借出待还(" + mTotalNumSend + ")");
            SpannableUtils.formatMoney(mTvMoneySend, mTotalMoneySend + "", 13, 30, true);
        } else if (mDataType == 2) {
            mLayoutReceive.setVisibility(View.GONE);
            mLayoutSend.setVisibility(View.VISIBLE);
            mTvNumSend.setText("借出待还(" + mTotalNumSend + ")");
            SpannableUtils.formatMoney(mTvMoneySend, mTotalMoneySend + "", 13, 30, true);
        } else if (mDataType == 1) {
            mLayoutReceive.setVisibility(View.VISIBLE);
            mLayoutSend.setVisibility(View.GONE);
            mTvNumReceive.setText("借入待还(" + mTotalNumReceive + ")");
            SpannableUtils.formatMoney(mTvMoneyReceive, mTotalMoneyReceive + "", 13, 30, true);
        }
    }

    /**
     * Stores the flag and highlights the chosen toggle with red text and a white rounded
     * background, leaving the other with white text and no background. Only time order touches
     * data. It fetches when getData is true or nothing is cached, and otherwise redraws from the
     * cache.
     */
    private void rankListData(boolean rankName, boolean getData) {
        mIsRankByName = rankName;
        mTvRankName.setTextColor(rankName ? getResources().getColor(R.color.red_text_main) : getResources().getColor(R.color.white));
        mTvRankTime.setTextColor(rankName ? getResources().getColor(R.color.white) : getResources().getColor(R.color.red_text_main));
        if (rankName) {
            mTvRankName.setBackgroundResource(R.drawable.bg_white_left_round);
            mTvRankTime.setBackground(null);
        } else {
            mTvRankName.setBackground(null);
            mTvRankTime.setBackgroundResource(R.drawable.bg_white_right_round);
        }
        if (!rankName) {
            if (getData || mDatasTimeAllOwn.size() == 0) {
                getDataByTime();
            } else {
                refreshData();
            }

        }
    }

    /**
     * The current page's tab text is 14dip and the other's 12dip. Selected state and underline are
     * set for page 0 or page 1 by exact match.
     */
    private void setButtonColor(int currentPage) {
        if (currentPage == 0) {
            mTvTitleOwn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitleOver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            mTvTitleOwn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTvTitleOver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        mTvTitleOwn.setSelected(currentPage == 0);
        mLineOwn.setVisibility(currentPage == 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTitleOver.setSelected(currentPage == 1);
        mLineOver.setVisibility(currentPage == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * refreshData re-feeds both fragments and recomputes the totals, so the header always
     * describes the page now shown.
     */
    private void selectPage(int currentPage) {
        setButtonColor(currentPage);
        refreshData();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        selectPage(arg0);

    }
}
