/*
 * Lists every book from the server in a RecyclerView wrapped in an XRefreshView. Data loads in
 * onResume and on each pull-down, so coming back from BookEditActivity shows the changes. Each
 * response refills the shared mDatas and sets a new AllBookListAdapter built with the "select"
 * flag and type read from the intent. The title's right button opens BookEditActivity with no
 * extras, which means add mode.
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
import com.zalrovia.renqingzb.adapter.AllBookListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.BookEntity;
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

public class BookListActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.xrv)
    XRefreshView mRefreshView;

    /**
     * Both values are read once from the intent and only passed on to the adapter.
     */
    private boolean mIsSelect;
    private AllBookListAdapter mAdapter;
    /**
     * The same list instance is cleared and refilled on each load and handed to every new adapter.
     */
    private List<BookEntity> mDatas = new ArrayList<>();
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_list);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    /**
     * onResume also runs right after onCreate, so this is where the first load happens as well as
     * each reload after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void initContent(){
        mIsSelect = getIntent().getBooleanExtra("select", false);
        mType = getIntent().getIntExtra("type", 2);
        initTitle(true, false, "", "礼簿管理", false, "", R.drawable.add_black);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.enableReleaseToLoadMore(false);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        // The empty view comes from EmptyViewManager and stands in when the list has no rows.
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext));

        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){

            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Every book comes in one response, so there is no more to load.
                mRefreshView.stopLoadMore();
            }

        });

        mTitleBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the edit screen opens in add mode with its default type
                // 2.
                startActivity(new Intent(mContext, BookEditActivity.class));
            }
        });
    }

    /**
     * Sends an empty parameter map, so the request has no filters.
     */
    private void getData(){
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getBookList(params)
                .compose(DefaultTransformer.<List<BookEntity>>create())
                .subscribe(new BaseSubscriber<List<BookEntity>>(mContext, false, false) {

                    @Override
                    public void onResult(List<BookEntity> list) {
                        // Clearing first means a null or empty response leaves an empty list, not
                        // the previous rows.
                        mDatas.clear();
                        if (list!=null && list.size()>0){
                            mDatas.addAll(list);
                        }
                        mAdapter = new AllBookListAdapter(mContext ,mDatas, mIsSelect, mType);
                        mRecyclerView.setAdapter(mAdapter);
                        // Both the success and error paths stop the refresh, so the pull-down
                        // header never stays in its refreshing state.
                        mRefreshView.stopRefresh();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        mRefreshView.stopRefresh();
                    }
                });
    }

}
