/*
 * Shows a ledger's gift records, either grouped by name or listed by time, optionally limited to
 * one book and to all, sent or received records. The name order comes from a server list that
 * includes totals and is sorted locally by pinyin. The time order comes from one server list,
 * which is split locally into sent and received lists and totalled on the device. rankListData
 * decides whether to fetch or to reuse these caches, and refreshData copies the chosen cache into
 * the list the adapter shows, then updates the sidebar, title and totals. In time order a
 * multi-select mode allows batch edit or delete, and EventBus messages trigger reloads.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.AccountRecordListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.CashFlowEntity;
import com.zalrovia.renqingzb.entity.CashFlowItemEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.ConvertManager;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinComparator;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.SelectDialog;
import com.zalrovia.renqingzb.widgets.SideBar;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountRecordListActivity extends BaseActivity {

    /**
     * Show modes handed to the adapter; this screen switches only between SHOW_ONLY and
     * SELECT_MULTIPLE.
     */
    public final static int SHOW_ONLY = 0;
    public final static int SELECT_ONE = 1;
    public final static int SELECT_MULTIPLE = 2;

    @BindView(R.id.sticky_list_view)
    StickyListHeadersListView mStickyListview;
    @BindView(R.id.sidebar)
    SideBar mSideBar;
    @BindView(R.id.letter_hint_tv)
    TextView mTvLetterHint;
    @BindView(R.id.tv_noFilter)
    TextView mTvFilterNone;

    @BindView(R.id.bar_commit_btn)
    TextView mTvCommit;
    @BindView(R.id.bar_title_tv)
    TextView mTvTitle;
    @BindView(R.id.layout_rank)
    View mLayoutRank;
    @BindView(R.id.tv_rank_all)
    TextView mTvType;
    @BindView(R.id.tv_rank_time)
    TextView mTvRankTime;
    @BindView(R.id.tv_rank_name)
    TextView mTvRankName;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.iv_down)
    ImageView mIvDown;
    @BindView(R.id.iv_dot)
    ImageView mIvDot;
    @BindView(R.id.iv_down_red)
    ImageView mIvDownRed;

    @BindView(R.id.tv_edit_multiple)
    TextView mTvSelect;
    @BindView(R.id.layout_multiple_menu)
    View mLayoutMultipleMenu;
    @BindView(R.id.layout_edit_multiple)
    View mLayoutMultiple;
    @BindView(R.id.layout_total)
    View mLayoutTotal;

    /**
     * Found by id in initContent, which must run before refreshTotalNum writes to them.
     */
    TextView mTvMoneyReceive,mTvNumReceive,mTvMoneySend,mTvNumSend;
    View mLayoutReceive,mLayoutSend;
    private AccountRecordListAdapter mAdapter;

    /**
     * Read from the intent and given to the adapter at creation; refreshData and changeMultipleUI
     * later override it through setShowType.
     */
    private int mShowType = 0;
    private String mTitle = "";
    private boolean mIsRankByName = false;
    private BookEntity mBook;
    /**
     * The same value is the item index in the type dialog, so positions 0, 1 and 2 map straight
     * onto it.
     */
    private int mDataType = 0; //0 全部  1 我的送礼 2 我的收礼
    private String mSidebarFirstChar = "";


    private boolean mIsEditMultiple = false;
    private BtnDialog mDialog;


    /**
     * Totals shown in the summary; name order takes them from the server, while time order
     * recomputes them from the shown list.
     */
    private long mTotalMoneyReceive = 0;
    private int mTotalNumReceive = 0;
    private long mTotalMoneySend = 0;
    private int mTotalNumSend = 0;

    /**
     * The adapter is built on this list, and refreshData clears and refills it from one of the
     * caches below.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Name-order cache holding CashFlowItemEntity items sorted by pinyin; changeType empties it so
     * that name order fetches again.
     */
    private List<Object> mDatasName = new ArrayList<>();
    /**
     * Every record from the time request; the next two lists hold only its type 1 and type 2
     * records.
     */
    private List<Object> mDatasTime = new ArrayList<>();
    private List<Object> mDatasTimeSend = new ArrayList<>();
    private List<Object> mDatasTimeReceive = new ArrayList<>();
    private List<Object> mInitSelectedDatas = new ArrayList<>();
    /**
     * Replaced as a whole by the data of a code 48 event; only its size is used, for the title.
     */
    private List<AccountRecordEntity> mSelectDatasTime = new ArrayList<>(); //按时间排序选中的数据

    private List<Object> mFilterDatas = new ArrayList<>();


    /**
     * Opens in show-only mode, with no sidebar start letter, in time order unless byName is given.
     */
    public static void start(Context context, String title, BookEntity book, int dataType) {
        start(context, SHOW_ONLY, title, book, dataType, false, "");
    }

    public static void start(Context context, String title, BookEntity book, int dataType, boolean byName) {
        start(context, SHOW_ONLY, title, book, dataType, byName, "");
    }

    /**
     * The extra keys written here must match the ones initContent reads back.
     */
    public static void start(Context context, int showType, String title, BookEntity book, int dataType, boolean isByName, String sidebarFirstChar) {
        Intent intent = new Intent(context, AccountRecordListActivity.class);
        intent.putExtra("type", showType);
        intent.putExtra("title", title);
        intent.putExtra("data_type", dataType);
        intent.putExtra("book", book);
        intent.putExtra("by_name", isByName);
        intent.putExtra("first_char", sidebarFirstChar);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list3);
        // Binding must come before initContent, which touches the bound views.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }


    /**
     * Reads the intent extras, prepares the views and adapter, shows zero totals, then forces a
     * first fetch in the requested order.
     */
    private void initContent() {
        mShowType = getIntent().getIntExtra("type", 0);
        mTitle = getIntent().getStringExtra("title");

        mBook = (BookEntity) getIntent().getSerializableExtra("book");
        mDataType = getIntent().getIntExtra("data_type", 0);
        mIsRankByName = getIntent().getBooleanExtra("by_name", false);
        mSidebarFirstChar = getIntent().getStringExtra("first_char");

        mSideBar.setTextView(mTvLetterHint); //右侧字母提示View

        mLayoutReceive = findViewById(R.id.layout_receive);
        mLayoutSend  = findViewById(R.id.layout_send);
        mTvMoneyReceive  = findViewById(R.id.tv_money_receive);
        mTvNumReceive  = findViewById(R.id.tv_num_receive);
        mTvMoneySend  = findViewById(R.id.tv_money_send);
        mTvNumSend  = findViewById(R.id.tv_num_send);
        // The type selector is hidden when a book is given; changeType also returns at once in
        // that case.
        if(mBook == null) {
            mLayoutRank.setVisibility(View.VISIBLE);
        } else {
            mLayoutRank.setVisibility(View.GONE);
        }


        mStickyListview.setAreHeadersSticky(true);
        // The adapter receives mDatas itself, so filling that list in refreshData changes what the
        // adapter holds.
        mAdapter = new AccountRecordListAdapter(mContext, mDatas, mShowType, mInitSelectedDatas, mBook, mDataType, mSidebarFirstChar);
        mStickyListview.setAdapter(mAdapter);


        setTitle();
        refreshTotalNum();


        setListener();
        // Passing true as isForce makes sure the first display always comes from the server.
        rankListData(mIsRankByName, true);
    }

    private void setListener() {

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means the letter has no section; otherwise the list scrolls to one row before
                // the position returned.
                int position = mAdapter.getSectionForLetter(s);

                if (position != -1) { //该字母首次出现的位置
                    if (position < mAdapter.getCount()) {
                        mStickyListview.setSelection(position - 1);
                    }
                }
            }
        });

        mStickyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only position 0 responds to taps here, and it opens the search screen.
                if (position == 0) {
                    startActivity(new Intent(mContext, SearchActivity.class));
                }
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean isRankByTime) {
        // Chooses the cache for the current order and data type, puts it in mDatas, and updates
        // the adapter, sidebar, empty hint and totals.
        if(mAdapter==null) return;


        mAdapter.setDataType(mDataType);
        mDatas.clear();
        mTvRankName.setText(isRankByTime ? "按时间" : "按姓名");
        if(isRankByTime) {
            // Multi-select exists only in time order; name order always forces SHOW_ONLY and hides
            // the multi-edit entry.
            mAdapter.setShowType(mIsEditMultiple ? SELECT_MULTIPLE : SHOW_ONLY);
            mIvRight.setVisibility(mIsEditMultiple ? View.GONE : View.VISIBLE);
            // A data type outside 0..2 leaves mDatas empty, so the empty hint is shown.
            if(mDataType==0){
                mDatas.addAll(mDatasTime);
            } else if(mDataType==1){
                mDatas.addAll(mDatasTimeSend);
            } else if(mDataType==2){
                mDatas.addAll(mDatasTimeReceive);
            }

            // The multi-edit entry appears only when there is something to select.
            if(mDatas.size()>0){
                mLayoutMultiple.setVisibility(View.VISIBLE);
            } else {
                mLayoutMultiple.setVisibility(View.GONE);
            }

        } else {
            mAdapter.setShowType(SHOW_ONLY);
            mDatas.addAll(mDatasName);
            mLayoutMultiple.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        }

        changeTitle();
        mAdapter.updateListView(mDatas);
        // The time request returns no totals, so they are counted from the shown list; for
        // example, data type 1 shows only sent records, which makes the received totals zero. Name
        // order keeps the totals the server sent.
        if(isRankByTime) {
            mStickyListview.setSelection(mAdapter.getFirstPosition());
            calculateTotalNum();
        }
        refreshTotalNum();

        if (mDatas.size() == 0) {
            mSideBar.setVisibility(View.GONE);
            mTvFilterNone.setVisibility(View.VISIBLE);
        } else {
            mSideBar.setVisibility(View.VISIBLE);
            mTvFilterNone.setVisibility(View.GONE);
            // Sidebar letters come from the adapter's sections and are re-measured, since their
            // count can change.
            mSideBar.setLetters( (String[]) mAdapter.getSections());
            mSideBar.requestLayout();
        }

    }

    /**
     * 获取根据姓名过滤的数据
     */
    private void getDataByName() {
        // The request carries the data type, so the server filters this list; the book id is added
        // only when a book is set.
        Map<String, Object> data = new HashMap<>();
        data.put("type", mDataType);
        if (mBook != null) {
            data.put("eti_id", mBook.getId());
        }
        RetrofitClient.getInstance().create(CommonService.class).getCashFlowList(data)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<CashFlowEntity>(mContext, true, false) {
                    @Override
                    public void onResult(CashFlowEntity data) {

                        // A null result leaves the caches and the screen as they were.
                        if (data == null){
                            return;
                        }
                        // Totals are replaced only when the response includes them; otherwise the
                        // previous values stay.
                        if(data.getTotal() != null){
                            mTotalMoneyReceive = data.getTotal().getReceive_money();
                            mTotalNumReceive = data.getTotal().getReceive_count();
                            mTotalMoneySend = data.getTotal().getGive_money();
                            mTotalNumSend = data.getTotal().getGive_count();
                        }

                        List<CashFlowItemEntity> datas = data.getList();

                        mDatasName.clear();
                        if (datas != null && datas.size() > 0) {
                            for(CashFlowItemEntity item : datas) {
                                // Pinyin keys must be set before the sort, because
                                // PinyinComparator orders by them.
                                item.setPinyin(PinyinUtils.getPinyin(item.getName()));
                                mDatasName.add(item);
                            }

                            Collections.sort(mDatasName, new PinyinComparator());
                        }

                        // Shows the new name list even when it is empty, so the empty hint can
                        // appear.
                        refreshData(false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The sidebar is hidden in both branches; the empty hint appears only when
                        // nothing is shown.
                        if (mDatas == null || mDatas.size() == 0) {
                            mTvFilterNone.setVisibility(View.VISIBLE);
                            mSideBar.setVisibility(View.GONE);
                        } else {
                            mTvFilterNone.setVisibility(View.GONE);
                            mSideBar.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * 获取根据时间排序数据
     *
     */
    private void getDataByTime() {
        // Only the book, if any, is sent: one request fills all three time caches and data type is
        // applied locally.
        HashMap<String, Object> data = new HashMap<>();
        if (mBook != null) {
            data.put("eti_id", mBook.getId());
        }
        RetrofitClient.getInstance().create(CommonService.class).getRecordListByTime(data)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<List<AccountRecordEntity>>(mContext, true, false) {
                    @Override
                    public void onResult(List<AccountRecordEntity> datas) {

                        // A null result leaves all three caches untouched.
                        if (datas == null){
                            return;
                        }

                        mDatasTime.clear();
                        mDatasTimeSend.clear();
                        mDatasTimeReceive.clear();
                        if (datas.size() > 0) {
                            mDatasTime.addAll(datas);
                            // Type 1 goes to the sent list and type 2 to the received list; a
                            // record of any other type appears only under data type 0.
                            for(int i=0;i<datas.size();i++){
                                if(datas.get(i).getType()==1) {
                                    mDatasTimeSend.add(datas.get(i));
                                } else if(datas.get(i).getType()==2){
                                    mDatasTimeReceive.add(datas.get(i));
                                }
                            }
                        }

                        refreshData(true);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Only the empty hint changes; the sidebar keeps its state.
                        if(mDatas == null || mDatas.size()==0) {
                            mTvFilterNone.setVisibility(View.VISIBLE);
                        } else {
                            mTvFilterNone.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 计算总金额和笔数
     */
    private void calculateTotalNum() {
        // Sums only AccountRecordEntity items whose money text is not empty, and counts those
        // records. For example, (type 1, "200"), (type 2, "500") and (type 1, "") give 200 sent in
        // 1 record and 500 received in 1 record. Money text that is not an integer makes
        // Long.parseLong throw a NumberFormatException.
        long moneyReceive =0, moneySend = 0;
        int numReceive = 0, numSend = 0;
        for(int i=0;i<mDatas.size();i++){
            if (mDatas.get(i) instanceof AccountRecordEntity) {
                AccountRecordEntity item = (AccountRecordEntity)mDatas.get(i);
                if (!TextUtils.isEmpty(item.getMoney())) {
                    long money = Long.parseLong(item.getMoney());
                    if (item.getType() == 1) {
                        moneySend += money;
                        numSend++;
                    } else if (item.getType() == 2) {
                        moneyReceive += money;
                        numReceive++;
                    }
                }
            }
        }

        mTotalMoneyReceive = moneyReceive;
        mTotalNumReceive = numReceive;
        mTotalMoneySend = moneySend;
        mTotalNumSend = numSend;
    }



    /**
     * Asks for confirmation, then deletes every selected record in one request.
     */
    private void multipleDelete(ArrayList<AccountRecordEntity> selectDatas) {
        if(selectDatas==null || selectDatas.size()==0){
            return;
        }
        String title = "";
        String msg = "确定删除已勾选的" + selectDatas.size() + "条来往吗?";

        // The ids are built before the dialog opens, so confirming uses the selection as it was at
        // that moment.
        final String ids = ConvertManager.getRecordIds(selectDatas);
        // Kept in a field so both button listeners can dismiss it.
        mDialog = new BtnDialog(mContext, title, msg, "确定", "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                Map<String, Object> data = new HashMap<>();
                data.put("ids", ids);
                RetrofitClient.getInstance().create(CommonService.class).deleteMultipleRecords(data)
                        .compose(DefaultTransformer.create())
                        .subscribe(new BaseSubscriber<Object>(mContext, true, true) {
                            @Override
                            public void onResult(Object result) {
                                // On success a code 7 event is posted and the time list is
                                // reloaded; the failure callback does nothing.
                                EventBus.getDefault().post(new MsgEvent<>(7));
                                getDataByTime();
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {

                            }
                        });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * The title shows the selection count only in time order during multi-select; otherwise it
     * shows mTitle.
     */
    private void changeTitle(){
        if(!mIsRankByName && mIsEditMultiple){
            mTvTitle.setText( "已选择" + mSelectDatasTime.size() + "条来往");
        } else  {
            mTvTitle.setText(mTitle);
        }

    }

    /**
     * EventBus 回调 重写方法
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
        // Code 48 carries the current selection and only updates the title; the other listed codes
        // reload the data in the current order.
        if (event.getCode() == 48) {
            mSelectDatasTime = (ArrayList<AccountRecordEntity>) event.getData();
            changeTitle();
        } else if (event.getCode() == 7
                || event.getCode() == AccountRecordEditActivity.SOURCE_RECORDLIST_TIME
                || event.getCode() == AccountRecordEditActivity.SOURCE_RECORDLIST_CONTACT
                || event.getCode() == 8
        ) {
            if(mIsRankByName){
                getDataByName();
            } else  {
                getDataByTime();
            }
        }
    }


    @OnClick(R.id.tv_edit_multiple)
    public void changeEditMultiple() {
        changeMultipleUI();
    }

    /**
     * Toggles multi-select; the add button and the edit entry are hidden while it is on, and the
     * adapter is redrawn in the matching mode.
     */
    private void changeMultipleUI(){
        mIsEditMultiple = !mIsEditMultiple;
        mIvRight.setVisibility(mIsEditMultiple ? View.GONE : View.VISIBLE);

        mLayoutMultipleMenu.setVisibility(mIsEditMultiple ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the entry's space in the layout, unlike GONE.
        mTvSelect.setVisibility(mIsEditMultiple ? View.INVISIBLE : View.VISIBLE);
        changeTitle();

        if (mAdapter != null) {
            mAdapter.setShowType(mIsEditMultiple ? SELECT_MULTIPLE : SHOW_ONLY);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑或者删除列表
     * @param isDelete
     */
    private void altOrDelete(boolean isDelete){
        if(mAdapter==null){
            return;
        }
        ArrayList<AccountRecordEntity> selectDatas = mAdapter.getSelectRecords();
        if (selectDatas == null || selectDatas.size() == 0) {
            ToastUtil.shortToast(mContext, "请至少勾选一条来往");
        } else {
            if(isDelete) {
                multipleDelete(selectDatas);
            } else {
                AccountRecordMultipleEditActivity.start(mContext, ConvertManager.getRecordIds(selectDatas));
            }
        }
    }

    @OnClick(R.id.tv_menu_alt)
    public void selectAltMultiple() {
        altOrDelete(false);
    }

    @OnClick(R.id.tv_menu_del)
    public void selectDelMultiple() {
        altOrDelete(true);
    }

    @OnClick(R.id.iv_multiple_close)
    public void closeMultipleMenu() {
        changeMultipleUI();
    }

    @OnClick(R.id.iv_right)
    public void add() {
        // Starts a new record dated today, turning the current milliseconds into seconds as a
        // string.
        AccountRecordEntity entity = new AccountRecordEntity();
        String date = TimeUtil.getTimeDesYMD(""+System.currentTimeMillis()/1000);
        entity.setDate(date);
        if(mBook!=null){
            entity.setEti_id(mBook.getId());
            entity.setEti_name(mBook.getName());
            entity.setAff_id(mBook.getAff_id());
            entity.setAff_name(mBook.getAff_name());
            // Uses today's date when the book's type is 1 or the book has no date; otherwise it
            // uses the book's date.
            entity.setDate(mBook.getType()==1 || TextUtils.isEmpty(mBook.getDate()) ? date : mBook.getDate());
        }
        // Data type 1 creates a sent record; 0 and 2 both create a received record.
        entity.setType(mDataType==1 ? 1:2);
        AccountRecordEditActivity.start(mContext, entity, AccountRecordEditActivity.MODE_ADD);
    }


    @OnClick(R.id.return_btn)
    public void back() {
        finish();
    }

    /**
     * Picks all, sent or received when no book is set; choosing the current type again does
     * nothing.
     */
    @OnClick(R.id.layout_rank_all)
    public void changeType() {
        if(mBook!=null){
            return;
        }
        String[] selectType = new String[]{"全部", "送礼", "收礼"};
        SelectDialog dialog = new SelectDialog(AccountRecordListActivity.this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(mDataType==position){
                    return;
                }
                mDataType = position;
                setTitle();
                // The name list is filtered by "type" on the server, so it must be refetched; its
                // cache is dropped so that name order fetches it again later. The time list is
                // split locally into send and receive lists, so refreshing from cache is enough.
                mDatasName.clear();
                rankListData(mIsRankByName, mIsRankByName);
            }
        }, Arrays.asList(selectType));
        dialog.show();
    }

    /**
     * Tracing isForce: going from name order to time order always refetches the time list. Going
     * from time order to name order fetches the names when the time cache is empty or when
     * rankListData finds the name cache empty; otherwise it reuses them.
     */
    @OnClick(R.id.tv_rank_name)
    public void rankName() {
        rankListData(!mIsRankByName, mIsRankByName || mDatasTime.size() == 0);
    }

    /**
     * Always switches to time order, fetching only when the time cache is empty.
     */
    @OnClick(R.id.tv_rank_time)
    public void rankTime() {
        rankListData(false, mDatasTime.size() == 0);
    }

    /**
     * With a book, the title comes from the intent and the type label from the book's type, where
     * 1 means sent and any other value means received. Without a book, both come from mDataType,
     * and a value outside 0..2 keeps the old title.
     */
    private void setTitle(){
        if(mBook!=null){
            mTvTitle.setText(mTitle);
            mTvType.setText(mBook.getType()==1 ? "送礼" : "收礼");
        } else {
            if (mDataType == 0) {
                mTitle = "全部收送礼";
                mTvType.setText("全部");
            } else if (mDataType == 1) {
                mTitle = "我的送礼";
                mTvType.setText("送礼");
            } else if (mDataType == 2) {
                mTitle = "我的收礼";
                mTvType.setText("收礼");
            }

            // 多选编辑时标题显示已选条数，不覆盖
            if(mIsRankByName || !mIsEditMultiple){
                mTvTitle.setText(mTitle);
            }
        }

    }

    /**
     * Shows both summary blocks for data type 0 and only the matching block for types 1 and 2;
     * other values change nothing.
     */
    private void refreshTotalNum() {
        if(mDataType==0) {
            mLayoutReceive.setVisibility(View.VISIBLE);
            mLayoutSend.setVisibility(View.VISIBLE);
            mTvNumReceive.setText("收礼(" + mTotalNumReceive + "笔)");
            SpannableUtils.formatMoney(mTvMoneyReceive, mTotalMoneyReceive + "", 14, 26, true);
            mTvNumSend.setText("送礼(" + mTotalNumSend + "笔)");
            SpannableUtils.formatMoney(mTvMoneySend, mTotalMoneySend + "", 14, 26, true);
        } else if(mDataType==1) {
            mLayoutReceive.setVisibility(View.GONE);
            mLayoutSend.setVisibility(View.VISIBLE);
            mTvNumSend.setText("送礼(" + mTotalNumSend + "笔)");
            SpannableUtils.formatMoney(mTvMoneySend, mTotalMoneySend + "", 14, 26, true);
        } else if(mDataType==2) {
            mLayoutReceive.setVisibility(View.VISIBLE);
            mLayoutSend.setVisibility(View.GONE);
            mTvNumReceive.setText("收礼(" + mTotalNumReceive + "笔)");
            SpannableUtils.formatMoney(mTvMoneyReceive, mTotalMoneyReceive + "", 14, 26, true);
        }

    }



    /**
     * Stores the order first, so refreshData and changeTitle see it. It fetches when isForce is
     * true or the matching cache is empty, and otherwise redraws from the cache.
     */
    private void rankListData(boolean isByName, boolean isForce) {
        mIsRankByName = isByName;
        if (mIsRankByName) {     //按姓名
            if (isForce || mDatasName.size() == 0) {
                getDataByName();
            } else {
                refreshData(false);
            }
        } else {               //按时间
            if (isForce || mDatasTime.size() == 0) {
                getDataByTime();
            } else {
                refreshData(true);
            }
        }
    }

}
