/*
 * Shows one borrow record and its repayment history in a pull-to-refresh list, and lets the user
 * start adding a repayment. start passes the record as an intent extra, and initContent builds the
 * list and calls getData, which sends the record's id to getBorrowDetail. On success the returned
 * record replaces mRecord, and setData gives it to the adapter as header data and refills mDatas
 * with its repayment list. Swipe refresh and several MsgEvent codes re-run the same fetch, and
 * scrolling switches the title bar between transparent and solid.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.BorrowDetailAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BackHistoryEntity;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.RecyclerviewManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BorrowDetailActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    View mLayoutTitle;

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private BorrowDetailAdapter mAdapter;

    /**
     * Repayment rows for the adapter; setData clears and refills this same list instance, then
     * calls notifyDataSetChanged.
     */
    private List<BackHistoryEntity> mDatas = new ArrayList<>();

    /**
     * Starts as the record from the intent and is replaced by each successful fetch; when it is
     * null, getData, setData and addRecord all return early.
     */
    private BorrowRecordEntity mRecord;

    /**
     * The key "record" must match the one initContent reads back with getSerializableExtra.
     */
    public static void start(Context context, BorrowRecordEntity record){
        Intent intent = new Intent(context,BorrowDetailActivity.class);
        intent.putExtra("record",record);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealings);

        // Binding must come before the status bar call, because mLayoutTitle is null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, mLayoutTitle);

        initContent();

    }

    private void initContent() {
        mRecord = (BorrowRecordEntity) getIntent().getSerializableExtra("record");
        // mutate() gives this view its own drawable state, so changing its alpha does not change
        // other views that share the same background drawable.
        mLayoutTitle.getBackground().mutate().setAlpha(0);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new BorrowDetailAdapter(mContext,mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mSwipe.setColorSchemeColors(getResources().getColor(R.color.red_main));
        // The spinner scales in and moves from 200 px to 300 px, so it appears below the overlaid
        // title bar.
        mSwipe.setProgressViewOffset(true,200,300);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // Title bar stays transparent over the header, turns solid once scrolled past it
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: if getStatusBarHeight returned 24, the limit is dip2px(166); the bar
                // stays transparent only while the scroll is under that and item 0 is still the
                // first visible row.
                int distance = RecyclerviewManager.getScollYDistance(mRecyclerView);
                int firstPosition = RecyclerviewManager.getFirstVisableItemPosition(mRecyclerView);
                Log.e("refresh","distance="+distance+"  firstPosition"+firstPosition);
                if(distance < ScreenUtil.dip2px(220-ScreenUtil.getStatusBarHeight(mContext) -30)
                        && firstPosition < 1){
                    mLayoutTitle.getBackground().mutate().setAlpha(0);
                    StatusBarUtil.setTranslucentForImageView(BorrowDetailActivity.this,0,mLayoutTitle);

                }else{
                    mLayoutTitle.getBackground().mutate().setAlpha(255);
                    StatusBarUtil.setColor(BorrowDetailActivity.this, getResources().getColor(R.color.red_main),0);

                }
            }
        });

        // First load; until it returns, the record from the intent is used only for its id and the
        // list stays empty.
        getData();


    }

    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.tv_add)
    public void add(){
        addRecord();
    }

    @Override
    public void onEvent(MsgEvent msg) {
        super.onEvent(msg);
        // Codes 36, 5, 37 and 35 reload the record; 8 and 34 close this screen
        if(msg.getCode() == 36
                || msg.getCode() == 5
                || msg.getCode() == 37){
            // Code 36 is also what BorrowHistoryEditActivity.save posts after a successful save,
            // so this screen reloads when that edit screen closes.
            getData();
        }else if(msg.getCode() == 8 || msg.getCode() == 34){
            finish();
        }else if(msg.getCode() == 35){
            getData();
        }
    }

    /**
     * Header data is set before the rows are refilled; a null or empty repayment list leaves
     * mDatas empty, so only the header shows.
     */
    private void setData(){
        if(mRecord == null){
            return;
        }

        mAdapter.setDealingData(mRecord);
        mDatas.clear();
        if(mRecord.getRepayment_list() != null && mRecord.getRepayment_list().size() >0){
            mDatas.addAll(mRecord.getRepayment_list());
        }

        mAdapter.notifyDataSetChanged();

        // Stops the spinner whether the load came from a swipe, an event or onCreate.
        mSwipe.setRefreshing(false);
    }

    /**
     * Needs a non-empty id and sends it as the only request field, "debt_id".
     */
    private void getData(){
        if(mRecord == null || TextUtils.isEmpty(mRecord.getId())){
            return;
        }

        Map<String,Object> map = new HashMap<String,Object>();
        map.put("debt_id",mRecord.getId());
        RetrofitClient.getInstance().create(CommonService.class)
                .getBorrowDetail(map)
                .compose(DefaultTransformer.<BorrowRecordEntity>create())
                .subscribe(new BaseSubscriber<BorrowRecordEntity>(mContext,false,false) {
                    @Override
                    public void onResult(BorrowRecordEntity borrowRecordEntity) {
                        mRecord = borrowRecordEntity;
                        setData();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On failure only the spinner stops; the record and rows already shown
                        // stay as they were.
                        mSwipe.setRefreshing(false);
                    }
                });

    }

    /**
     * Prefills a new repayment with today's date, a default payment type and the debt id, so the
     * edit screen's save request carries debt_id; both flags are passed as true, which opens that
     * screen in add mode.
     */
    private void addRecord(){
        if(mRecord == null){
            return;
        }

        BackHistoryEntity entity = new BackHistoryEntity();
        // Seconds since the epoch as text; for example, 1234567 ms becomes "1234" before TimeUtil
        // formats it.
        entity.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis()/1000+""));
        entity.setType("支付宝");
        entity.setDebt_id(mRecord.getId());
        BorrowHistoryEditActivity.start(mContext,entity,true,true);
    }

}
