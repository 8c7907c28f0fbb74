/*
 * Shows the user's reminders in a pull-to-refresh list, with a title add button that opens
 * RemindEditActivity. Data loads on each onResume, on each pull-down, and when a MsgEvent with
 * code 38 reaches onEvent. One adapter is created in initContent, and each successful load refills
 * mDatas in place and notifies that adapter. Error code 2 on load opens the VIP dialog.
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
import com.zalrovia.renqingzb.adapter.RemindListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.RemindEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.EmptyViewManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒列表
 */
public class RemindListActivity extends BaseActivity {

    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private RemindListAdapter mAdapter;
    /**
     * The adapter keeps this same list, so it must be changed in place with clear and addAll, not
     * reassigned; otherwise the adapter would keep showing the old rows.
     */
    private List<RemindEntity> mDatas = new ArrayList<RemindEntity>();

    /**
     * Read from the "select" extra, false when absent, and passed to the adapter.
     */
    private boolean mIsSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_reason_list layout, which supplies the xrv and recyclerview ids bound
        // above.
        setContentView(R.layout.activity_reason_list);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, including after RemindEditActivity finishes from a save.
        getData();
    }

    @Override
    public void onEvent(MsgEvent event) {
        // The base class handles the event first; only code 38 triggers a reload here.
        super.onEvent(event);

        if (event.getCode() == 38) {
            getData();
        }
    }

    private void initContent() {
        mIsSelect = getIntent().getBooleanExtra("select", false);
        initTitle(true, false, "", "提醒管理", false, "", R.drawable.add_black);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached while the list is still empty, and getData fills it later.
        mAdapter = new RemindListAdapter(mContext, mDatas, mIsSelect);
        mRecyclerView.setAdapter(mAdapter);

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

        mTitleBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a "data" extra, so the editor opens in add mode.
                startActivity(new Intent(mContext, RemindEditActivity.class));
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        RetrofitClient
                .getInstance()
                .create(CommonService.class)
                .getRemindList(params)
                .compose(DefaultTransformer.<List<RemindEntity>>create())
                .subscribe(new BaseSubscriber<List<RemindEntity>>(mContext, false, true) {
                    @Override
                    public void onResult(List<RemindEntity> data) {
                        mDatas.clear();
                        // Clearing before adding replaces the whole list with the server response
                        // instead of appending to it.
                        mDatas.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        // The refresh ends on both paths, so the header does not stay in its
                        // refreshing state.
                        mRefreshView.stopRefresh();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Stops the refresh first, then error code 2 opens the VIP dialog.
                        mRefreshView.stopRefresh();
                        if (e != null && e.code == 2) {
                            new CommonUtils().showVipDialog(null);
                        }
                    }
                });
    }
}
