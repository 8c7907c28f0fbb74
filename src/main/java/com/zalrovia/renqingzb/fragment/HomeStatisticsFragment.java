/*
 * Shows yearly statistics rows from the server in a RecyclerView inside an XRefreshView. getData
 * sends an empty parameter map and replaces the whole list with each answer, so pull-to-refresh,
 * load-more and the listed MsgEvent codes all reload the same data. When the list is empty, the
 * empty view offers a button that opens the record editor in add mode with a new record of type 2.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.adapter.HomeStatisticsAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.StatisticsEntity;
import com.zalrovia.renqingzb.entity.StatisticsItemEntity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStatisticsFragment extends BaseFragment {

    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private HomeStatisticsAdapter mAdapter;
    private int mCurrentPage = 1;
    private List<StatisticsItemEntity> mDatas = new ArrayList<>();

    @Override
    public int initContentView() {
        // Reuses the owe list layout, which must provide the xrv and recyclerview ids bound above.
        return R.layout.fragment_home_owe;
    }

    @Override
    protected void initContent() {
        super.initContent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HomeStatisticsAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        // Automatic load-more is off, but pull-load stays on, so loading more happens only when
        // the user pulls at the bottom.
        mRefreshView.setAutoLoadMore(false);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(getContext()));
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext,
                -1, "一笔账都还没有哦~", "记一笔", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank record of type 2 is handed to the editor in MODE_ADD, the same
                        // way HomeTimeFragment's add button does it.
                        AccountRecordEntity entity = new AccountRecordEntity();
                        entity.setType(2);
                        AccountRecordEditActivity.start(mContext, entity, AccountRecordEditActivity.MODE_ADD);
                    }
                }));
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                mCurrentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData();
            }
        });
        // Loads once as soon as setup finishes, rather than waiting until the fragment becomes
        // visible.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent msgEvent) {
        // The same six codes that reload HomeOweFragment reload this list as well.
        if (msgEvent.getCode() == 7 || msgEvent.getCode() == 23 ||
                msgEvent.getCode() == 25 || msgEvent.getCode() == 24 ||
                msgEvent.getCode() == 33 || msgEvent.getCode() == 8) {
            mCurrentPage = 1;
            getData();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        // The request carries no page or filter, so every call asks for the same data.
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class).getStatisticsByYear(params).compose(DefaultTransformer.<StatisticsEntity>create())
                .subscribe(new BaseSubscriber<StatisticsEntity>(mContext, false, false) {
                    @Override
                    public void onResult(StatisticsEntity entity) {
                        // Clearing first makes each answer replace the list rather than add to it,
                        // so a load-more shows the same rows again instead of more rows.
                        mDatas.clear();
                        if (entity.getList() != null && entity.getList().size() > 0) {
                            mDatas.addAll(entity.getList());
                        }
                        // The indicators stop only after the new rows are in place, and before the
                        // adapter is notified.
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // On failure the rows already shown stay in place; only the indicators
                        // stop.
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                    }
                });
    }
}
