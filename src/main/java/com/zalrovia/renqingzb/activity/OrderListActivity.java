/*
 * Shows the user's purchase records ("购买记录") in a pull-to-refresh list fed by a single
 * CommonService.getVipOrderList request. The list is fetched on every onResume and on every
 * pull-down. Each response replaces the whole contents of mDatas, which is the same list the
 * adapter reads, so it is changed in place and then announced with notifyDataSetChanged.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.OrderListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.OrderEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.EmptyViewManager;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.xrv)
    XRefreshView mRefreshView;

    private OrderListAdapter mAdapter;
    /**
     * Shared with OrderListAdapter, so replacing this reference instead of clearing and refilling
     * it would leave the adapter showing the old list.
     */
    private List<OrderEntity> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // 状态栏透明
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // 设置状态栏字体为黑色
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, including the first time after
        // onCreate, so the list is current after returning from another screen.
        getData();
    }

    private void initContent() {
        initTitle(true, false, "", "购买记录", false, "", -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrderListAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        // Load-more is enabled, but onLoadMore below ends it at once.
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.enableReleaseToLoadMore(false);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext));

        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Every order comes in one response, so there is no more to load.
                mRefreshView.stopLoadMore();
            }
        });
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getVipOrderList(params).compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<OrderEntity>>(mContext, false, false) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                        // On failure only the refresh indicator stops; rows from the last
                        // successful load stay as they were.
                        mRefreshView.stopRefresh();
                    }
                    @Override
                    public void onResult(List<OrderEntity> data) {
                        // Clears first, so a null or empty response leaves an empty list rather
                        // than stale rows.
                        mDatas.clear();
                        if(data != null && data.size() > 0) {
                            mDatas.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRefreshView.stopRefresh();
                    }
                });
    }
}
