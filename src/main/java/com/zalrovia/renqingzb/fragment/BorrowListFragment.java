/*
 * Shows a vertical list of borrow records for one type, TYPE_OWN or TYPE_OVER, read from the
 * arguments that getInstance sets. It does not fetch data itself: its rows change only when the
 * host calls onRefresh(List). A pull-to-refresh asks the host activity to reload by calling
 * getDataByTime.
 */
package com.zalrovia.renqingzb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.BorrowRecordList2Activity;
import com.zalrovia.renqingzb.adapter.BorrowRecordList2Adapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.manager.EmptyViewManager;
import com.zalrovia.renqingzb.widgets.xrefreshview.CommonXRefreshFooter;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

public class BorrowListFragment extends BaseFragment {


    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    public final static int TYPE_OWN = 1;
    public final static int TYPE_OVER = 2;
    private int mType = TYPE_OWN;

    private BorrowRecordList2Adapter mAdapter;
    private List<BorrowRecordEntity> mDatas = new ArrayList<BorrowRecordEntity>();

    public static BorrowListFragment getInstance(int type) {

        BorrowListFragment fragment = new BorrowListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initContent() {
        super.initContent();

        if (getArguments() != null) {
            mType = getArguments().getInt("type", TYPE_OWN);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter wraps mDatas directly, so onRefresh must refill this same list for rows to
        // appear.
        mAdapter = new BorrowRecordList2Adapter(mContext, mDatas, mType);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);

        mRefreshView.setAutoLoadMore(false);
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.enableReleaseToLoadMore(false);

        mRefreshView.setCustomHeaderView(new CustomGifHeader(getContext()));
        mAdapter.setCustomLoadMoreView(new CommonXRefreshFooter(getContext()));
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext));
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData();

            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book_item;
    }

    /**
     * Clears first, so null or an empty list leaves no rows. The adapter check lets the host push
     * data before initContent has run; the rows then wait in mDatas and appear once the adapter is
     * built around that list.
     */
    public void onRefresh(List<BorrowRecordEntity> items) {


        mDatas.clear();
        if (items != null && items.size() > 0) {

            mDatas.addAll(items);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {


        // The host must be a BorrowRecordList2Activity, or the cast throws ClassCastException;
        // with no attached activity, nothing is requested.
        if (getActivity() != null) {
            ((BorrowRecordList2Activity) getActivity()).getDataByTime();
        }
        // The refresh header closes as soon as the host call returns, without waiting for rows to
        // come back through onRefresh.
        mRefreshView.stopRefresh();

    }

    /**
     * Returns the live list that backs the adapter, not a copy.
     */
    public List<BorrowRecordEntity> getCurrentList() {
        return mDatas;
    }
}
