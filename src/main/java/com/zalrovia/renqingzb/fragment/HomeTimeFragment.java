/*
 * Shows the most recent account records from the server, switching between the list and an empty
 * layout that has an add button. getData replaces mDatas with each answer: records that come back
 * show the list, and none show the empty layout. MsgEvent codes 7, 23, 24, 33 and 8 reload from
 * the server, while code 25 removes one row locally by index without a request. Load-more is
 * disabled, so after the first load in initContent only pull-to-refresh and events reload the
 * data.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.adapter.HomeTimeAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.widgets.xrefreshview.CommonXRefreshFooter;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTimeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Kept in the opposite visibility to mRefreshView: when one is VISIBLE, the other is GONE.
     */
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;

    private HomeTimeAdapter mAdapter;
    private List<AccountRecordEntity> mDatas = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.fragment_home_time;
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
        mAdapter = new HomeTimeAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        CommonXRefreshFooter footer = new CommonXRefreshFooter(getContext());
        footer.setCompleteHintText("点击查看更多");
        mRefreshView.setPinnedTime(10);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setAutoLoadMore(false);
        // Pull-load is off and onLoadMore does nothing, so the list shows only what one request
        // returns.
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(getContext()));
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent msgEvent) {
        if (msgEvent.getCode() == 7 || msgEvent.getCode() == 23
                || msgEvent.getCode() == 24 || msgEvent.getCode() == 33 || msgEvent.getCode() == 8) {
            getData();
        } else if (msgEvent.getCode() == 25) {
            // event data holds the position of the deleted record
            int index = (int) msgEvent.getData();
            // An index outside the list is ignored; for example, index 5 with three rows removes
            // nothing.
            if (mAdapter != null && index >= 0 && index < mDatas.size()) {
                mDatas.remove(index);
                mAdapter.notifyDataSetChanged();
            }
            // This check runs even when nothing was removed, so an empty list always switches to
            // the empty layout.
            if (mDatas.size() == 0) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRefreshView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to tv_operate by the view binding through a debouncing listener. It opens the editor
     * in add mode with a blank record of type 2.
     */
    @OnClick(R.id.tv_operate)
    public void add() {
        AccountRecordEntity entity = new AccountRecordEntity();
        entity.setType(2);
        AccountRecordEditActivity.start(mContext, entity, AccountRecordEditActivity.MODE_ADD);
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class).getRecentRecordByTime(params).compose(DefaultTransformer.<List<AccountRecordEntity>>create())
                .subscribe(new BaseSubscriber<List<AccountRecordEntity>>(mContext, false, false) {
                    @Override
                    public void onResult(List<AccountRecordEntity> entities) {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore(false);
                        // Clearing first means each answer replaces the previous records rather
                        // than adding to them.
                        mDatas.clear();
                        if (entities != null && entities.size() > 0) {
                            mLayoutEmpty.setVisibility(View.GONE);
                            mRefreshView.setVisibility(View.VISIBLE);
                            mDatas.addAll(entities);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An answer with no records hides the list and shows the empty layout
                            // instead.
                            mLayoutEmpty.setVisibility(View.VISIBLE);
                            mRefreshView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // On failure the records and the visibility of both views stay as they
                        // were.
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
