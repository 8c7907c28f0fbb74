/*
 * Shows the record history with one contact, whose id arrives in the "id" extra set by start.
 * onCreate binds the views and calls initContent, which sets up the list, pull-to-refresh and the
 * scroll-driven title bar, then loads data through getData. getData fetches the contact's
 * dealings, refills mDatas in place and keeps the summary so addRecord can prefill the contact
 * name. Pull-to-refresh and some events received in onEvent reload the list; other events remove a
 * row or close the screen.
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
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.DealingsDetailAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.DealingSummaryEntity;
import com.zalrovia.renqingzb.entity.DealingsEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.manager.RecyclerviewManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.SelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealingsDetailActivity extends BaseActivity {
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.layout_title)
    View mLayoutTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_more)
    ImageView mIvMore;

    /**
     * The adapter gets this list at construction. After that it is only cleared and refilled in
     * place, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<AccountRecordEntity> mDatas = new ArrayList<>();
    private DealingsDetailAdapter mAdapter;
    private BtnDialog dialog;
    private String mPersonId;
    private SelectDialog mDialog;
    /**
     * Set from the latest successful fetch. Until then it is null, and addRecord prefills an empty
     * name.
     */
    private DealingSummaryEntity mSummary;

    /**
     * The contact id travels under the "id" extra. If initContent reads back a null or empty id,
     * getData does nothing.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DealingsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealings);
        ButterKnife.bind(this);
        // This makes the status bar translucent over the title layout, which matches the
        // transparent title background set in initContent.
        StatusBarUtil.setTranslucentForImageView(this, 0, mLayoutTitle);
        initContent();
    }

    private void initContent() {
        mPersonId = getIntent().getStringExtra("id");
        // mutate() gives this view its own copy of the background drawable, so changing its alpha
        // does not change other users of the same drawable resource.
        mLayoutTitle.getBackground().mutate().setAlpha(0);
        mIvMore.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new DealingsDetailAdapter(mContext, mDatas, mPersonId);
        mRecyclerView.setAdapter(mAdapter);

        mSwipe.setColorSchemeColors(getResources().getColor(R.color.red_main));
        // The first argument makes the spinner scale in. The spinner starts 200 pixels from the
        // top and rests at 300.
        mSwipe.setProgressViewOffset(true, 200, 300);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Title bar stays transparent over the header and turns opaque once scrolled past it
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int distance = RecyclerviewManager.getScollYDistance(mRecyclerView);
                int position = RecyclerviewManager.getFirstVisableItemPosition(mRecyclerView);
                Log.e("refresh", "distance=" + distance + "  firstPosition" + position);
                // Worked example: if getStatusBarHeight returned 24, the limit would be
                // dip2px(166). The bar stays transparent only while the scroll distance is below
                // that limit and the first visible item is position 0. Otherwise it becomes fully
                // opaque and the status bar takes red_main.
                if (distance < ScreenUtil.dip2px(220 - ScreenUtil.getStatusBarHeight(mContext) - 30) && position < 1) {
                    mLayoutTitle.getBackground().mutate().setAlpha(0);
                    StatusBarUtil.setTranslucentForImageView(DealingsDetailActivity.this, 0, mLayoutTitle);
                } else {
                    mLayoutTitle.getBackground().mutate().setAlpha(255);
                    StatusBarUtil.setColor(DealingsDetailActivity.this, getResources().getColor(R.color.red_main),0);
                }
            }
        });
        // This is the first load. Later loads come from pull-to-refresh and from onEvent.
        getData();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_more)
    public void showMore() {
        // The contact id is handed to ApiManager, and the call decides what follows.
        ApiManager.getInstance().checkBorrowRecord(mContext, mPersonId, true);
    }

    @OnClick(R.id.tv_add)
    public void add() {
        addRecord();
    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // Codes 7 and 5 refetch, 8 closes the screen and 23 removes a row. Any other code gets
        // only the base-class handling.
        if (event.getCode() == 7 || event.getCode() == 5) {
            getData();
        } else if (event.getCode() == 8) {
            finish();
        } else if (event.getCode() == 23) {
            // The event data must be an Integer for this cast to unbox. The position counts from 1
            // against mDatas, so 3 removes mDatas index 2. A value of 0 or above the list size is
            // ignored. The row disappears at once, and getData then reloads the list.
            int position = (int) event.getData();
            if (mAdapter != null && position > 0 && position <= mDatas.size()) {
                mDatas.remove(position - 1);
                mAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }

    private void addRecord() {
        AccountRecordEntity entity = new AccountRecordEntity();
        // The name comes from the last fetched summary. It is empty if no fetch has succeeded yet.
        entity.setName(mSummary == null ? "" : mSummary.getContact_name());
        // The current time is cut to whole seconds as a string before formatting, so 5000 ms
        // becomes "5".
        entity.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
        AccountRecordEditActivity.start(mContext, entity, AccountRecordEditActivity.MODE_ADD, true);
    }

    private void getData() {
        // Without a contact id there is nothing to request.
        if (TextUtils.isEmpty(mPersonId))
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("con_id", mPersonId);
        RetrofitClient.getInstance().create(CommonService.class)
                .getDealings(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<DealingsEntity>(mContext, false, false) {
                    @Override
                    public void onResult(DealingsEntity dealingsEntity) {
                        // The adapter gets the whole response, even a null one, before the rows
                        // are replaced. A null response leaves mSummary at its previous value.
                        mAdapter.setDealingData(dealingsEntity);
                        mDatas.clear();
                        if (dealingsEntity != null) {
                            mSummary = dealingsEntity.getSummary();
                        }
                        if (dealingsEntity != null && dealingsEntity.getList() != null && dealingsEntity.getList().size() > 0) {
                            mDatas.addAll(dealingsEntity.getList());
                        }
                        // A single notify follows the clear and refill. An empty or null list
                        // leaves no rows.
                        mAdapter.notifyDataSetChanged();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        // On failure the current rows are kept and only the spinner is stopped.
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    private void showMoreDialog() {
        String[] items = {"删除联系人"};
        mDialog = new SelectDialog(this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    ApiManager.getInstance().checkBorrowRecord(mContext, mPersonId, true);
                }
            }
        }, Arrays.asList(items));
        mDialog.show();

    }

}
