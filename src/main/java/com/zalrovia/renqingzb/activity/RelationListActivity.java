/*
 * Shows the relation list from the server in a pull-to-refresh list, with a right title text that
 * opens RelationEditActivity. The list reloads on every onResume and on each pull-down, so coming
 * back from the edit screen shows fresh data. Each successful load refills mDatas and builds a new
 * ReasonListAdapter around it. A failed load only ends the refresh animation. The "select" intent
 * extra is read once and passed to every adapter built.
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
import com.jaeger.library.StatusBarUtil;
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
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关系列表
 */
public class RelationListActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private ReasonListAdapter mAdapter;
    /**
     * Backing list handed to each new adapter; it is cleared and refilled on every successful load
     * rather than reassigned, so the same instance is always used.
     */
    private List<ReasonEntity> mDatas = new ArrayList<ReasonEntity>();

    /**
     * Taken from the "select" extra, false when absent, and forwarded unchanged to the adapter.
     */
    private boolean mIsSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_list);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        // initContent configures the bound views, so it must run after ButterKnife.bind.
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the list whenever the activity returns to
        // the foreground, for example after RelationEditActivity closes.
        getData();
    }

    private void initContent() {
        mIsSelect = getIntent().getBooleanExtra("select", false);
        initTitle(true, false, "", "关系", true, "自定义", -1);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.enableReleaseToLoadMore(false);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        // The refresh view shows this empty view from EmptyViewManager when the list has no rows.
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
            public void onClick(View view) {
                startActivity(new Intent(mContext, RelationEditActivity.class));
            }
        });
    }

    private void getData() {
        // The relation list request is sent with an empty parameter map.
        Map<String, Object> params = new HashMap<String, Object>();
        RetrofitClient
                .getInstance()
                .create(CommonService.class)
                .getRelationList(params)
                .compose(DefaultTransformer.<List<ReasonEntity>>create())
                .subscribe(new BaseSubscriber<List<ReasonEntity>>(mContext, false, false) {
                    @Override
                    public void onResult(List<ReasonEntity> data) {
                        // Clearing first means a null or empty response leaves an empty list
                        // instead of keeping the old rows.
                        mDatas.clear();
                        if (data != null && data.size() > 0) {
                            mDatas.addAll(data);
                        }
                        // A new adapter is built and set for each response instead of notifying
                        // the old one, so mAdapter always refers to the latest.
                        mAdapter = new ReasonListAdapter(mContext, mDatas, mIsSelect, true);
                        mRecyclerView.setAdapter(mAdapter);
                        mRefreshView.stopRefresh();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // stopRefresh is called on both the success and the error path, so the
                        // header does not stay in its refreshing state.
                        mRefreshView.stopRefresh();
                    }
                });
    }
}
