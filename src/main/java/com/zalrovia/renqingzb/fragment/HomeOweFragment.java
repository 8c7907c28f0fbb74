/*
 * Shows a paged list of owe entries of one type, loaded from the server ten at a time into a
 * RecyclerView inside an XRefreshView. The type comes from the arguments written by getInstance.
 * Pull-to-refresh, becoming visible and some MsgEvent codes restart at page 1, while load-more
 * asks for the page in mCurrentPage. getData clears the list when its answer is for page 1,
 * appends any returned items, and advances mCurrentPage only when items came back. mDatas is
 * handed to the adapter, and each change to it is followed by notifyDataSetChanged.
 */
package com.zalrovia.renqingzb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.HomeOweAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.OweEntity;
import com.zalrovia.renqingzb.entity.OweItemEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.EmptyViewManager;
import com.zalrovia.renqingzb.widgets.xrefreshview.CommonXRefreshFooter;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 借条
 */
public class HomeOweFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stores type under the key "type" in the arguments; initContent reads it back and uses 1 when
     * it is absent.
     */
    public static HomeOweFragment getInstance(int type) {
        HomeOweFragment fragment = new HomeOweFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private HomeOweAdapter mAdapter;
    /**
     * getData adds results only when this is 1 or 2. With any other value the list is cleared on
     * page 1 and never filled.
     */
    private int mType = 1;
    /**
     * The next page to request. It starts at 1 and moves forward only when an answer brings items.
     */
    private int mCurrentPage = 1;
    private List<OweItemEntity> mDatas = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.fragment_home_owe;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The guard avoids a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            mType = getArguments().getInt("type", 1);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HomeOweAdapter(mContext, mDatas, mType);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setAutoLoadMore(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(getContext()));

        mAdapter.setCustomLoadMoreView(new CommonXRefreshFooter(getContext()));
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext));
        // onRefresh restarts at page 1. onLoadMore requests mCurrentPage as the last non-empty
        // answer left it; for example, after pages 1 and 2 each returned items, it asks for page
        // 3.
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
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visit reloads from page 1, so coming back does not append the next page.
        if (isVisibleToUser) {
            mCurrentPage = 1;
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent msgEvent) {
        // Only these six codes reload from page 1; any other code is ignored.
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
        // Pairs with the register call in initContent, so events stop reaching the fragment once
        // it is detached.
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        // The page this request asks for; its answer is judged by it, not by mCurrentPage, which
        // an overlapping answer may have moved on.
        final int page = mCurrentPage;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mType);
        params.put("page", page);
        // Ten items per page. A page that returns fewer is still appended, and the next load-more
        // asks for the following page.
        params.put("page_size", 10);
        RetrofitClient.getInstance().create(CommonService.class).getOweList(params).compose(DefaultTransformer.<OweEntity>create())
                .subscribe(new BaseSubscriber<OweEntity>(mContext, false, false) {
                    @Override
                    public void onResult(OweEntity oweEntity) {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore(false);
                        // A page-1 answer replaces the list; a later page is added to the end. For
                        // example, a refresh that answers after pages 1 to 3 were loaded leaves
                        // only page 1's items.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (oweEntity != null) {
                            if (mType == 2 && oweEntity.getList() != null && oweEntity.getList().size() > 0) {
                                mDatas.addAll(oweEntity.getList());
                                // A null or empty list leaves mCurrentPage where it was, so the
                                // next load-more asks for the same page again.
                                mCurrentPage = page + 1;
                            } else if (mType == 1 && oweEntity.getList() != null && oweEntity.getList().size() > 0) {
                                mDatas.addAll(oweEntity.getList());
                                mCurrentPage = page + 1;
                            }
                        }
                        // Runs even when nothing was added, so a page-1 answer with no items shows
                        // an emptied list.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // On failure the list and mCurrentPage are unchanged; only the refresh and
                        // load-more indicators stop.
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
