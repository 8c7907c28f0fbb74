/*
 * Shows account records on the home screen, one row per AccountRecordEntity, with one extra row
 * after them that opens the full record list. getAdapterItemCount adds that row and
 * getAdapterItemViewType marks it by position. onCreateViewHolder and ViewHolder.init use the same
 * type to inflate a layout and look up only that layout's views. Data rows choose a receive or
 * send column from the record type, and show a tag line, the month, the name, the date with its
 * lunar form, and a styled amount. Tapping a row opens the record editor. A long press offers
 * deletion through ApiManager. Both actions pass the row position and SOURCE_HOME_TIME.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.MoneyUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.List;

public class HomeTimeAdapter extends BaseRecyclerAdapter<HomeTimeAdapter.ViewHolder> {

    private Context mContext;
    private List<AccountRecordEntity> mDatas;

    public HomeTimeAdapter(Context context, List<AccountRecordEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        // The extra last row has type TYPE_FOOTER but inflates item_home_time_header. That layout
        // must contain tv_more, the only view looked up for this type.
        if (viewType == ITEM_TYPES.TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_time_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_time, parent, false);
        }
        // The viewType passed here decides which views init looks up.
        return new ViewHolder(view, viewType, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        // This branch has to match getAdapterItemViewType. With 3 records, position 3 takes this
        // branch, and positions 0 to 2 read from mDatas.
        if(getAdapterItemViewType(position) == ITEM_TYPES.TYPE_FOOTER) {
            holder.mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every argument is a fixed default here. The date argument is empty, unlike
                    // the date a statistics row passes.
                    AccountRecordListActivity.start(mContext,
                            0,
                            "",
                            null,
                            0,
                            false,
                            ""
                    );
                }
            });
        } else {
            final AccountRecordEntity record = mDatas.get(position);

            String eti_name = record.getEti_name();
            String aff_name = record.getAff_name();
            String mark     = record.getRemarks();

            int type = record.getType();
            // Type 2 records use the mTvMoney column, and every other type uses mTvMoneySend. Both
            // visibilities are set on every bind because a holder may be reused for a record of
            // the other type.
            if(type == 2) {
                holder.mTvMoney.setVisibility(View.VISIBLE);
                holder.mTvMoneySend.setVisibility(View.GONE);
                // For type 2 the tag prefers eti_name: a name "X" gives "[礼簿] X". With the name
                // empty and a remark "Y", it gives "[备注] Y". The tag is hidden when both are
                // empty.
                if(TextUtils.isEmpty(eti_name) && TextUtils.isEmpty(mark)) {
                    holder.mTvBook.setVisibility(View.GONE);
                } else {
                    holder.mTvBook.setVisibility(View.VISIBLE);
                    String bookText = !TextUtils.isEmpty(eti_name) ?
                                            "[礼簿] " + eti_name :
                                                "[备注] " + mark;
                    holder.mTvBook.setText(bookText);
                }
            } else {
                holder.mTvMoney.setVisibility(View.GONE);
                holder.mTvMoneySend.setVisibility(View.VISIBLE);
                // && binds more tightly than ||, so this reads as (affair present and not "其他") or
                // (remark present). Example: aff_name "其他" with remark "Y" shows "[备注] Y".
                // aff_name "其他" with no remark hides the tag.
                if(!TextUtils.isEmpty(aff_name) && !"其他".equals(aff_name) ||
                        !TextUtils.isEmpty(mark)) {

                    holder.mTvBook.setVisibility(View.VISIBLE);
                    String bookText = !TextUtils.isEmpty(aff_name) && !"其他".equals(aff_name)?
                            "[事由] " + aff_name :
                            "[备注] " + mark;
                    holder.mTvBook.setText(bookText);
                } else {
                    holder.mTvBook.setVisibility(View.GONE);
                }
            }

            String month = CommonUtils.getMonth(record.getDate());
            if(!TextUtils.isEmpty(month)) {
                // strip only the leading zero, so "10" stays "10"
                month = month.replaceFirst("^0", "");
            }
            holder.mTvFirstName.setText(month + "月");
            holder.mTvName.setText(record.getName());
            holder.mTvNums.setText(record.getDate()
                    + "  ("
                    + TimeUtil.ymd2Lunar(record.getDate())
                    + ")");
            // The target view follows type == 2, while the prefix and colour follow type == 1. For
            // types 1 and 2 this puts a blue send amount in mTvMoneySend and a red receive amount
            // in mTvMoney.
            formatMoney((type == 2) ? holder.mTvMoney : holder.mTvMoneySend,
                    record.getMoney(),
                    (type == 1));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. The editor receives it
                    // together with SOURCE_HOME_TIME.
                    AccountRecordEditActivity.start(
                            mContext,
                            record.getId(),
                            position,
                            AccountRecordEditActivity.SOURCE_HOME_TIME
                    );
                }
            });

            // A builder is made on every bind and attached to this row's root view. The long press
            // is handled on mRoot, while the tap is handled on itemView.
            XPopup.Builder builder = new XPopup.Builder(mContext)
                    .maxWidth(ScreenUtil.dip2px(80.0F))
                    .watchView(holder.mRoot);
            holder.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] btns = { " 删除 " };
                    builder.asAttachList(btns, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    // The only option is delete, so index is not read. The record
                                    // id, source and bind-time position go to the confirmation
                                    // dialog.
                                    ApiManager.getInstance()
                                            .showDeleteAccountRecordDialog(
                                                    mContext,
                                                    record.getId(),
                                                    AccountRecordEditActivity.SOURCE_HOME_TIME,
                                                    position,
                                                    false
                                            );
                                }
                            })
                            .show();
                    return true;
                }
            });

        }
    }

    /**
     * These values are both the view types returned by getAdapterItemViewType and the case labels
     * in ViewHolder.init.
     */
    protected class ITEM_TYPES {
        public static final int TYPE_FOOTER = 0;
        public static final int TYPE_DATA   = 1;
    }

    @Override
    public int getAdapterItemCount() {
        // The +1 is the closing row, so an empty list still shows one row: the link to the full
        // list.
        return mDatas.size() + 1;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The position equal to the list size is the row just after the last record. With 3
        // records, that is position 3.
        if (position == mDatas.size()) {
            return ITEM_TYPES.TYPE_FOOTER;
        } else {
            return ITEM_TYPES.TYPE_DATA;
        }
    }

    /**
     * Builds a two-part span from a two-character prefix ("送 " or "收 ") and the formatted amount.
     * The prefix gets 10dp grey text. The amount gets 18dp text, blue for send and red for
     * receive. For an amount formatted as "100.00", txt has 8 characters and the large span covers
     * indices 2 to 8. The fixed index 2 depends on the prefix being exactly two characters long.
     */
    private void formatMoney(TextView tv, String money, boolean isSend) {
        String txt = (isSend ? "送 " : "收 ") + MoneyUtils.formatString2Bits(money, 2);
        int len = txt.length();
        SpannableString span = new SpannableString(txt);
        // Passing true makes the size count in dp rather than pixels.
        span.setSpan(new AbsoluteSizeSpan(10, true), 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(18, true), 2, len,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_hint)),
                0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan((isSend ?
                        mContext.getResources().getColor(R.color.blue_main) :
                        mContext.getResources().getColor(R.color.red_text_main))),
                2, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View mRoot;
        private TextView mTvMore;

        private TextView mTvFirstName;
        private TextView mTvName;
        private TextView mTvNums;
        private TextView mTvMoney;
        private TextView mTvBook;
        private TextView mTvMoneySend;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);

            // -1 matches no case in init, so holders from this constructor keep every view field
            // null.
            init(itemView, -1, isItem);
        }

        public ViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);

            init(itemView, viewType, isItem);
        }

        /**
         * Only the fields for the given view type are filled. The others stay null, so a footer
         * holder has no mRoot and a data holder has no mTvMore.
         */
        private void init(View itemView, int viewType, boolean isItem) {
            if (isItem) {
                switch (viewType) {
                    case ITEM_TYPES.TYPE_FOOTER:
                        mTvMore = itemView.findViewById(R.id.tv_more);
                        break;
                    case ITEM_TYPES.TYPE_DATA:
                        mRoot = itemView.findViewById(R.id.root);
                        mTvFirstName = itemView.findViewById(R.id.tv_first_name);
                        mTvName = itemView.findViewById(R.id.tv_name);
                        mTvNums = itemView.findViewById(R.id.tv_num);
                        mTvMoney = itemView.findViewById(R.id.tv_money);
                        mTvBook = itemView.findViewById(R.id.tv_book);
                        mTvMoneySend = itemView.findViewById(R.id.tv_money_send);
                        break;
                }
            }
        }
    }
}
