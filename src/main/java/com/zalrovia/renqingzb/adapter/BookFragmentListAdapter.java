/*
 * Shows one kind of gift book, send or receive as set by mIsSend: an add row at position 0
 * followed by one card per book. Binding a card sets its colors, date, record count and total
 * money. A tap opens the book's record list, and a long press shows a popup menu that leads to the
 * editor or to a confirmation dialog. Confirming a delete calls the server, removes the card and
 * posts events 6 and 7 on EventBus. Confirming a clear calls the server and posts event 7 without
 * changing the local list. System default books, identified through Constants, can only be
 * cleared.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.BookEditActivity;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class BookFragmentListAdapter extends BaseRecyclerAdapter<BookFragmentListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Books in display order; row position p maps to index p - 1 because of the add row.
     */
    private List<BookEntity> mDatas;
    /**
     * Chooses send or receive for colors, labels, the record list type code and the clear request.
     */
    private boolean mIsSend;
    /**
     * Shared by both dialog methods; their listeners dismiss whatever dialog the field holds when
     * they run.
     */
    private BtnDialog dialog;

    public BookFragmentListAdapter(Context context, List<BookEntity> list,boolean isSend) {
        mContext = context;
        mDatas = list;
        mIsSend = isSend;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holder for non-item views of the base adapter; with isItem false no views are looked up.
        return new ViewHolder(view, false);
    }

    /**
     * TYPE_ADD inflates the add-book header; any other type inflates the book card.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view;
        if(viewType==ITEM_TYPES.TYPE_ADD){//添加
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_head3, viewGroup, false);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_fragment3, viewGroup, false);
        }
        return new ViewHolder(view, viewType, true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position, boolean isItem) {
        if(getAdapterItemViewType(position)==ITEM_TYPES.TYPE_DATA) {
            // Example: position 3 binds mDatas index 2.
            final BookEntity item = mDatas.get(position-1);
            // Green card for send books, default background for receive books.
            viewHolder.mRoot.setBackgroundResource(mIsSend ? R.drawable.bg_book_green : R.drawable.bg_book);
            // System default books get gray names; all others get red.
            viewHolder.mTvName.setTextColor(mContext.getResources().getColor(Constants.isOtherBook(item.getId()) ? R.color.gray_6 : R.color.red_text_main));
            // The date is hidden for every send book and for the default receive book; INVISIBLE
            // keeps its space in the layout.
            viewHolder.mTvTime.setVisibility(Constants.isOtherReceiveBook(item.getId()) || mIsSend ? View.INVISIBLE : View.VISIBLE);

            viewHolder.mTvName.setText(item.getName());
            viewHolder.mTvTime.setText(item.getDate());
            viewHolder.mTvNums.setText("共" + item.getCount() + "笔");
            // A missing total shows as 0, and the money prefix from Constants is added before
            // formatMoney styles the text.
            String money = TextUtils.isEmpty(item.getTotalMoney())?"0":item.getTotalMoney();
            SpannableUtils.formatMoney(viewHolder.mTvMoney, Constants.MONEY_PREX + money, 11, 22);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type code 1 means send and 2 means receive.
                    AccountRecordListActivity.start(mContext,item.getName(),item,mIsSend?1:2,true);
                }
            });
            // Built on each bind and anchored to this card, so the popup appears beside the
            // pressed card.
            final XPopup.Builder builder = new XPopup.Builder(mContext)
                    .maxWidth(ScreenUtil.dip2px(80))
                    .watchView(viewHolder.mRoot);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] words = new String[]{" 编辑 "," 删除 "};
                    boolean onlyClear = false;
                    // Default books cannot be edited or deleted. With no records, the press is
                    // consumed and no menu appears; otherwise the menu holds only the clear
                    // choice.
                    if(Constants.isOtherBook(item.getId())){
                        if(TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())){//空账目
                            return true;
                        }
                        words = new String[]{" 清空记录 "};
                        onlyClear = true;
                    }
                    // Copied into a final local so the anonymous listener can read it.
                    final boolean finalOnlyClear = onlyClear;
                    builder.asAttachList(words,
                            null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int i, String text) {
                                    // Index 0 means edit only in the two-item menu; in the
                                    // clear-only menu, index 0 leads to the clear dialog.
                                    if(i==0&&!finalOnlyClear){//编辑
                                        Intent intent = new Intent(mContext, BookEditActivity.class);
                                        intent.putExtra("data",item);
                                        mContext.startActivity(intent);
                                    }else{//删除
                                        showDeleteDialog(item,position,finalOnlyClear);
                                    }
                                }
                            }).show();

                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }else{//添加
            // The add row's label names the kind of book it adds.
            viewHolder.mTvAddDes.setText(mIsSend?"添加送礼礼簿":"添加收礼礼簿");
            if(viewHolder.mLayoutAdd!=null) {
                viewHolder.mLayoutAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the editor through its start helper, passing the current kind.
                        BookEditActivity.start(mContext, mIsSend);
                    }
                });
            }
        }

    }

    @Override
    public int getAdapterItemCount() {
        // One extra row for the add header.
        return mDatas.size()+1;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only position 0 is the add row; every other position is a book card.
        if(position==0)return ITEM_TYPES.TYPE_ADD;
        return ITEM_TYPES.TYPE_DATA;
    }



    /** * 删除账本 * @param entity */
    private void deleteBook(BookEntity entity,final  int position) {
        // Asks the server to delete the book by id with delete_all set to "1". On success, it
        // removes the card at the position captured when the row was bound, refreshes the whole
        // list and posts events 6 and 7.
        if (entity == null) return;

        Map<String, Object> params = new HashMap<>();
        params.put("eti_id",entity.getId());
        params.put("delete_all","1");

        RetrofitClient.getInstance().create(CommonService.class).deleteBook(params)
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object response) {
                        // Subtracting 1 turns the row position into the mDatas index.
                        mDatas.remove(position-1);
                        BookFragmentListAdapter.this.notifyDataSetChanged();
                        ToastUtil.shortToast(mContext, "删除成功");
                        EventBus.getDefault().post(new MsgEvent(6));
                        EventBus.getDefault().post(new MsgEvent(7));
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {

                    }
                });
    }

    /** * 清空账目 */
    private void emptyBook(final int position) {

        // Sends only the kind, "1" for send or "2" for receive, with no book id. On success, only
        // a toast and event 7 follow; the card list here is left unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("type",mIsSend?"1":"2");

        Observable observable = RetrofitClient.getInstance().create(CommonService.class).emptyOtherBook(params);
        // Skips the request if the service returned no observable.
        if(observable == null)return;

        observable.compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(mContext,true,false) {
                    @Override
                    public void onResult(Object response) {
                        ToastUtil.shortToast(mContext, "记录已全部清空");
                        EventBus.getDefault().post(new MsgEvent(7));
                    }
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {

                    }
                });
    }

    /**
     * 清空删除弹窗
     * @param book
     * @param position
     * @param onlyClear 仅清空数据
     */
    private void showDeleteDialog(final BookEntity book,final int position,final boolean onlyClear) {
        // Clearing uses the clear wording and a delete uses text from resources. The confirm
        // button starts the matching request and closes the dialog at once, without waiting for
        // the reply.
        if (book == null) return;
        String content = onlyClear?"确定清空该礼簿的所有记录?清空后不能再找回哦~":mContext.getResources().getString(R.string.tip_delete_book);
        String okText = onlyClear?"确定清空":"确定删除";
        dialog = new BtnDialog(mContext, "重要提示", content , okText, "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onlyClear){
                    emptyBook(position);
                }else {
                    deleteBook(book, position);
                }
                dialog.dismiss();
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
     * Information dialog with a single confirm button: the cancel button is hidden and has no
     * listener.
     */
    private void showQuestionDialog() {
        dialog = new BtnDialog(mContext, "",(mIsSend?"添加送礼":"添加收礼")+ "记录时,未选择礼簿的记录将默认归类到该礼簿中~", "我知道啦", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, null);
        dialog.hidenCancelBtn();
        dialog.show();
    }

    /**
     * Holds either the add row views or the book card views, depending on the view type it was
     * built for; the fields of the other kind stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mLayoutAdd;
        private TextView mTvAddDes;
        private View mRoot;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvNums;
        private TextView mTvMoney;

        public ViewHolder(View view, boolean isItem) {
            this(view, -1, isItem);
        }

        public ViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            if (isItem) {
                if(viewType == ITEM_TYPES.TYPE_ADD){//添加
                    mLayoutAdd = itemView.findViewById(R.id.layout_add);
                    mTvAddDes = itemView.findViewById(R.id.tv_add_des);
                } else {//项目
                    mRoot = itemView.findViewById(R.id.layout_root);
                    mTvName = itemView.findViewById(R.id.tv_name);
                    mTvTime = itemView.findViewById(R.id.tv_time);
                    mTvNums = itemView.findViewById(R.id.tv_nums);
                    mTvMoney = itemView.findViewById(R.id.tv_money);
                }
            }
        }
    }



    /**
     * Values returned by getAdapterItemViewType and checked when creating and binding rows.
     */
    protected class ITEM_TYPES {
        public static final int TYPE_ADD = 0;
        public static final int TYPE_DATA = 1;
    }

}
