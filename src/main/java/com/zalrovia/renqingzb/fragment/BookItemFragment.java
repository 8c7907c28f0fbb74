/*
 * Shows one side of the gift book list, received or sent, as a two-column grid. getInstance passes
 * the side in the fragment arguments, and initContent reads it back. getData fetches the whole
 * list for that side, replaces mDatas in place and posts MsgEvent code 9, so that BookFragment
 * redraws its totals and book count from getBooks(). Pull-to-refresh, the listed EventBus codes
 * and onRefresh(int) all reload the full list; paging is switched off.
 */
package com.zalrovia.renqingzb.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.BookFragmentListAdapter;
import com.zalrovia.renqingzb.base.BaseFragment;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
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

public class BookItemFragment extends BaseFragment {


    @BindView(R.id.xrv)
    XRefreshView mRefreshView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;


    public final static int TYPE_RECEIVE = 1;
    public final static int TYPE_SEND = 2;
    private int mType = TYPE_RECEIVE;

    private BookFragmentListAdapter mAdapter;
    private List<BookEntity> mDatas = new ArrayList<BookEntity>();

    /**
     * The type goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static BookItemFragment getInstance(int type) {

        BookItemFragment fragment = new BookItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initContent() {
        super.initContent();


        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            // Without arguments, or without a "type" key, the fragment stays on TYPE_RECEIVE.
            mType = getArguments().getInt("type", TYPE_RECEIVE);
        }


        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given the same list object that getBooks returns and getData refills, so
        // that list must be changed in place and never replaced.
        mAdapter = new BookFragmentListAdapter(mContext, mDatas, mType == TYPE_SEND);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);

        // Load-more is disabled, so the whole list arrives in one request; the onLoadMore handler
        // below only fetches it again.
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

        getData();
    }

    public void onRefresh(int type) {

        mType = type;
        getData();
    }

    /**
     * Returns the live list, not a copy; BookFragment reads its size for the book count.
     */
    public List<BookEntity> getBooks() {
        return mDatas;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book_item;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent msgEvent) {


        if (msgEvent.getCode() == 6
                || msgEvent.getCode() == 7
                || msgEvent.getCode() == 23
                || msgEvent.getCode() == 25
                || msgEvent.getCode() == 24
                || msgEvent.getCode() == 33
                || msgEvent.getCode() == 8
        ) {

            getData();
        }
    }

    private void updateBookNum() {

        // BookFragment listens for code 9 and calls setTotalInfo. It ignores the size passed here
        // and reads getBooks() instead.
        EventBus.getDefault().post(new MsgEvent(9, "", mDatas.size()));
    }

    private void getData() {

        Map<String, Object> params = new HashMap<>();
        // The request codes are reversed from the local constants: TYPE_RECEIVE (1) sends "2" and
        // TYPE_SEND (2) sends "1", the same codes that BookFragment's statistics use for received
        // and sent.
        params.put("type", mType == TYPE_RECEIVE ? "2" : "1");

        RetrofitClient.getInstance().create(CommonService.class).getBookList(params)
                .compose(DefaultTransformer.<List<BookEntity>>create())
                .subscribe(new BaseSubscriber<List<BookEntity>>(mContext, false, false) {

                    @Override
                    public void onResult(List<BookEntity> bookEntities) {
                        mDatas.clear();
                        mDatas.addAll(bookEntities);
                        mAdapter.notifyDataSetChanged();

                        mRefreshView.stopRefresh();

                        updateBookNum();
                    }


                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {


                        // The count event is posted even on failure, so the parent redraws using
                        // whatever list is still held.
                        mRefreshView.stopRefresh();
                        updateBookNum();
                    }
                });
    }

}
