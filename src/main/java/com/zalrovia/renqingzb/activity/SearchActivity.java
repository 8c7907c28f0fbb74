/*
 * Provides the search screen. While the keyword field is empty it shows stored search history as
 * tags; once text is typed it hides the history and runs a search on every edit, listing the
 * results. Tapping a history tag searches that keyword and opens the detail of the first match
 * instead of listing results. setHistoryTag rereads the history on creation, whenever the field is
 * emptied, and after all history is deleted. Results land in mSearchDatas, the list owned by
 * mListAdapter.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.SearchListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.OweItemEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    View mLayoutTitle;
    @BindView(R.id.layout_history)
    View mLayoutHistory;
    @BindView(R.id.flow_history)
    TagFlowLayout mFlowHistory;
    @BindView(R.id.layout_delete)
    View mLayoutDelete;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_history_empty)
    TextView mTvHistoryEmpty;
    @BindView(R.id.lv_search)
    ListView mLvSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.iv_clear_keyword)
    ImageView mIvClearKeyword;
    @BindView(R.id.tv_keyword)
    EditText mTvKeyword;

    /**
     * Replaced on every setHistoryTag call; the tag click listener reads it to turn a tag position
     * into a keyword.
     */
    private ArrayList<String> mTagDatas = new ArrayList<>();
    private TagAdapter<String> mTagAdapter;
    /**
     * The same instance is given to mListAdapter, so it is only cleared and refilled; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<OweItemEntity> mSearchDatas = new ArrayList<>();
    private SearchListAdapter mListAdapter;
    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, mLayoutTitle);
        initContent();
    }

    private void initContent() {
        setHistoryTag();
        mListAdapter = new SearchListAdapter(mContext, mSearchDatas);
        mLvSearch.setAdapter(mListAdapter);
        mTvKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // There is no debounce: typing "abc" sends three searches, for "a", "ab" and
                // "abc", and onResult drops the answers for the first two.
                if (s.length() == 0) {
                    mLayoutHistory.setVisibility(View.VISIBLE);
                    mLvSearch.setVisibility(View.GONE);
                    mIvClearKeyword.setVisibility(View.GONE);
                    // The history is reread here so tags deleted or changed since the last display
                    // are shown correctly.
                    setHistoryTag();
                } else {
                    mLayoutHistory.setVisibility(View.GONE);
                    mLvSearch.setVisibility(View.VISIBLE);
                    mIvClearKeyword.setVisibility(View.VISIBLE);
                    search(false, mTvKeyword.getText().toString());
                }
            }
        });

        // The Handler belongs to the UI thread, so the keyboard is requested there 100 ms after
        // setup rather than during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(SearchActivity.this, mTvKeyword);
            }
        }, 100);
    }

    /**
     * 设置历史标签
     */
    private void setHistoryTag() {
        // size() is called on the result without a null check, so SpConstant must return a list,
        // possibly empty.
        mTagDatas = SpConstant.getSearchHistory();
        // An empty history hides the delete icon and shows the empty-state text in its place.
        if (mTagDatas.size() == 0) {
            mIvDelete.setVisibility(View.GONE);
            mTvHistoryEmpty.setVisibility(View.VISIBLE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            mTvHistoryEmpty.setVisibility(View.GONE);
        }

        // A new tag adapter is built each call, so the tags always reflect the list just read.
        mTagAdapter = new TagAdapter<String>(mTagDatas) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag,
                        mFlowHistory, false);
                tv.setText(s);
                return tv;
            }

        };
        mFlowHistory.setAdapter(mTagAdapter);

        mFlowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A position past the end of the current list leaves the click unconsumed instead
                // of throwing.
                if (mTagDatas == null || mTagDatas.size() < position + 1) {
                    return false;
                }
                String keyword = mTagDatas.get(position);
                // The true flag routes the result to opening a contact's detail rather than
                // filling the list.
                search(true, keyword);
                return true;
            }
        });
    }

    /******************************************* 点击事件 ***********************************************/

    /**
     * 清空关键字
     */
    @OnClick(R.id.iv_clear_keyword)
    public void clearKeyword() {
        // Emptying the field triggers afterTextChanged, which brings back the history and hides
        // the results and this button.
        mTvKeyword.setText("");
    }

    /**
     * 取消
     */
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        finish();
    }

    /**
     * 删除历史记录
     */
    @OnClick(R.id.layout_delete)
    public void deleteHistory() {
        // Only the confirm listener clears storage; it then reloads the tags so the empty state
        // shows at once.
        dialog = new BtnDialog(mContext, "", "确定删除全部历史记录?", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SpConstant.deleteHistory();
                setHistoryTag();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 搜索
     *
     * @param clickTag 是否点击的标签
     */
    private void search(boolean clickTag, String keyword) {
        Map<String, Object> params = new HashMap<>();
        // The keyword is sent unchanged as "name", whether typed or taken from a tag.
        params.put("name", keyword);
        RetrofitClient.getInstance().create(CommonService.class).search(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<OweItemEntity>>(mContext, clickTag, false) {
                    @Override
                    public void onResult(List<OweItemEntity> datas) {
                        if (clickTag) {
                            if (datas != null && datas.size() > 0) {
                                // Only the first match is used; with several results, the rest are
                                // ignored.
                                DealingsDetailActivity.start(mContext, datas.get(0).getContact_id());
                            } else {
                                ToastUtil.shortToast(mContext, "该联系人可能已被删除~");
                            }
                        } else {
                            // An answer for a keyword no longer in the field is dropped.
                            if (!keyword.equals(mTvKeyword.getText().toString())) return;
                            // Refilled in place and then announced with notifyDataSetChanged, so
                            // an empty or null answer clears the list.
                            mSearchDatas.clear();
                            if (datas != null && datas.size() > 0) {
                                mSearchDatas.addAll(datas);
                            }
                            mListAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    }
                });
    }

}
