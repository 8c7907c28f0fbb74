/*
 * Shows the reason list in a pull-to-refresh RecyclerView, and opens ReasonEditActivity when the
 * user wants to add a custom reason. getData fetches the whole list from CommonService, replaces
 * mDatas and installs a fresh ReasonListAdapter. It then stops the refresh animation, whether the
 * request succeeds or fails. getData runs on every onResume and on every pull-down, so the list
 * shows edits made in the editing screen once the user returns. The "select" extra is read once
 * and passed to each adapter.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.ReasonListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.EmptyViewManager;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReasonListActivity extends BaseActivity {

    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private List<ReasonEntity> mDatas = new ArrayList<>();
    private ReasonListAdapter mAdapter;
    /**
     * Taken from the "select" intent extra and false when that extra is absent. It is only
     * forwarded to the adapter.
     */
    private boolean mIsSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_list);
        ButterKnife.bind(this);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers both the first display and the return from
        // ReasonEditActivity, since onResume always follows onCreate.
        getData();
    }

    private void initContent() {
        mIsSelect = getIntent().getBooleanExtra("select", false);
        initTitle(true, false, "", "事由列表", true, "自定义",-1);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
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

            }
        });

        mTitleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the editor with no "data" extra, so ReasonEditActivity opens in add mode.
                startActivity(new Intent(mContext, ReasonEditActivity.class));
            }
        });
    }

    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        RetrofitClient.getInstance()
                .create(CommonService.class)
                .getReasonList(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<ReasonEntity>>(mContext, false, false) {
                    @Override
                    public void onResult(List<ReasonEntity> data) {
                        // Clearing before adding means a null or empty response leaves an empty
                        // list instead of the previous rows.
                        mDatas.clear();
                        if (data != null && data.size() > 0) {
                            mDatas.addAll(data);
                        }
                        // A new adapter is built on each load, wrapping the same mDatas list
                        // object.
                        mAdapter = new ReasonListAdapter(mContext, mDatas, mIsSelect,false);
                        mRecyclerView.setAdapter(mAdapter);
                        mRefreshView.stopRefresh();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Stopping here as well keeps the header from staying in its refreshing
                        // state after a failed load. The previous rows remain.
                        mRefreshView.stopRefresh();
                    }
                });
    }
}
