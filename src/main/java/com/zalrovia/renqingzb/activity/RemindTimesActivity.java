/*
 * Shows a pull-to-refresh list of reminder frequencies loaded from the server and lets the user
 * pick some before saving. Entries whose names appear in the string passed as the "data" extra
 * start selected. onCreate binds the views and calls initContent, which sets up the list and
 * refresh view, wires the listeners and runs the first getData; a pull-down runs getData again.
 * Each response refills mDatas and installs a new adapter over it. The save button returns the
 * whole list as the "data" result, but only once at least one entry is selected.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.RemindTimesAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.RemindTimesEntity;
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
 * 功能描述：提醒频率设置页
 */

public class RemindTimesActivity extends BaseActivity {

    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The list the adapter shows and the save button returns; it is the same instance throughout,
     * cleared and refilled in place on each response.
     */
    private ArrayList<RemindTimesEntity> mDatas = new ArrayList<>();
    private RemindTimesAdapter mAdapter;
    /**
     * Replaced in initContent by the "data" extra, so it can become null when the extra is absent;
     * the TextUtils.isEmpty check in getData accepts null.
     */
    private String mSelectTimesName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_list);
        // Must run before initContent, which uses mRefreshView, mRecyclerView and the title views
        // bound here.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent() {
        mSelectTimesName = getIntent().getStringExtra("data");
        initTitle(true, false, "", "提醒频率", true, "保存", -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.enableReleaseToLoadMore(false);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext));
        // Pull-down reloads the whole list. Load-more only stops again, because every item comes
        // back in one response.
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mRefreshView.stopLoadMore();
            }
        });

        mTitleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否选择了数据
                boolean hasSelectData = false;
                // Any one selected entry is enough; an empty list, for example after a failed
                // load, always ends in the toast.
                for (RemindTimesEntity data : mDatas) {
                    if (data.isSelected()) {
                        hasSelectData = true;
                        break;
                    }
                }
                if (!hasSelectData) {
                    showToast("至少选择一项");
                } else {
                    Intent data = new Intent();
                    // Unselected entries go back too, so the caller must filter by isSelected. The
                    // list is passed as a Serializable, so every entity in it must be serializable
                    // at runtime.
                    data.putExtra("data", mDatas);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // No filters are sent; the request carries an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class).getRemindTimes(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<RemindTimesEntity>>(mContext, false, true) {
                    @Override
                    public void onResult(List<RemindTimesEntity> datas) {
                        // Clearing first keeps repeated pull-downs from stacking duplicate
                        // entries.
                        mDatas.clear();
                        if (datas != null && datas.size() > 0) {
                            for (RemindTimesEntity data : datas) {
                                // Matching is by substring: an entry named "A" is marked when the
                                // passed string is "A,B", and also when it is "AB".
                                if (!TextUtils.isEmpty(mSelectTimesName) && mSelectTimesName.contains(data.getName())) {
                                    data.setSelected(true);
                                }
                                mDatas.add(data);
                            }
                        }
                        // A fresh adapter is built on every response, and it is also given
                        // mSelectTimesName.
                        mAdapter = new RemindTimesAdapter(mContext, mDatas, mSelectTimesName);
                        mRecyclerView.setAdapter(mAdapter);
                        // The refresh animation is stopped on success here and on failure in
                        // onError, so it never stays pinned.
                        mRefreshView.stopRefresh();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        mRefreshView.stopRefresh();
                        // Only error code 2 opens the VIP dialog; any other error just ends the
                        // refresh and leaves the previous list on screen.
                        if (throwable != null && throwable.code == 2) {
                            new CommonUtils().showVipDialog(null);
                        }
                    }
                });
    }

}
