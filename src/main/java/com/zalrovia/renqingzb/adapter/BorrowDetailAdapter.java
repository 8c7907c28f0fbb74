/*
 * Feeds a RecyclerView with one header row followed by one row per repayment entry, so adapter
 * position 0 is the header and position n reads mDatas index n-1. The header is filled from the
 * BorrowRecordEntity given to setDealingData and shows the name, direction, totals and an
 * empty-state prompt. Data rows show the date, its lunar day, the amount and the pay type. Tapping
 * a row opens the history editor for that entry, and long-pressing offers deletion through
 * ApiManager. The header's add action opens the same editor with a new entry tied to the record's
 * id, so setDealingData must run before the header binds for it to work.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.BorrowHistoryEditActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordEditActivity;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.entity.BackHistoryEntity;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BorrowDetailAdapter extends BaseRecyclerAdapter<BorrowDetailAdapter.NormalViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * list directly; a null list makes getAdapterItemCount throw.
     */
    private List<BackHistoryEntity> mDatas = new ArrayList<>();
    private Context mContext;
    private BorrowRecordEntity mRecord;

    public BorrowDetailAdapter(Context context, List<BackHistoryEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only stores the record the header reads; nothing here rebinds, so the caller must refresh
     * the list for a new record to show.
     */
    public void setDealingData(BorrowRecordEntity entity) {
        mRecord = entity;
    }

    @Override
    public NormalViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so init looks up no views and every field stays
        // null.
        return new NormalViewHolder(view, false);
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // View type 0 gets the head layout and any other type gets the data layout; the type comes
        // from getAdapterItemViewType.
        View itemView = viewType == ITEM_TYPES.TYPE_TITLE ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrow_head, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrow_data, parent, false);
        return new NormalViewHolder(itemView, viewType, true);
    }

    @Override
    public void onBindViewHolder(NormalViewHolder holder, int position, boolean isItem) {
        int viewType = getAdapterItemViewType(position);

        if (viewType == ITEM_TYPES.TYPE_TITLE) {
            setHeadInfo(holder);
        } else if (viewType == ITEM_TYPES.TYPE_DATA) {
            // Position 1 is the first data row, hence the minus one: with 3 entries, positions 1,
            // 2 and 3 read indexes 0, 1 and 2.
            final BackHistoryEntity item = mDatas.get(position - 1);

            // A single entry gets a fully rounded card; otherwise position 1 is the top, position
            // mDatas.size() the bottom, and the rest the middle. With 3 entries that is top,
            // middle, bottom, and the top divider is hidden only on the first row.
            if (mDatas.size() == 1) {
                holder.mTvLineTop.setVisibility(View.INVISIBLE);
                holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_10);
            } else if (position == 1) {
                holder.mTvLineTop.setVisibility(View.INVISIBLE);
                holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_top);
            } else if (position == mDatas.size()) {
                holder.mTvLineTop.setVisibility(View.VISIBLE);
                holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
            } else {
                holder.mTvLineTop.setVisibility(View.VISIBLE);
                holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_middle);
            }

            // Year and lunar day are only set when a date is present, and cleared otherwise so a
            // recycled row does not keep the previous entry's date.
            if (!TextUtils.isEmpty(item.getDate())) {
                holder.mTvDataYear.setText(item.getDate());
                holder.mTvDataDay.setText(TimeUtil.ymd2Lunar(item.getDate()));
            } else {
                holder.mTvDataYear.setText("");
                holder.mTvDataDay.setText("");
            }
            holder.mTvDataMoney.setText("¥ " + item.getMoney());
            // The remark is appended in parentheses only when non-empty, so type "支付宝" with remark
            // "x" shows "支付宝(x)", and with no remark just "支付宝".
            holder.mTvDataPayType.setText(item.getType() + (!TextUtils.isEmpty(item.getRemark()) ? "(" + item.getRemark() + ")" : ""));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the editor on the existing entry; add() passes true as the first flag
                    // when it starts a new one.
                    BorrowHistoryEditActivity.start(mContext, item, false, true);
                }
            });

            // A new popup builder is made on every bind, anchored to this row's root and capped at
            // 80dp wide.
            final XPopup.Builder builder = new XPopup.Builder(mContext)
                    .maxWidth(ScreenUtil.dip2px(80))
                    .watchView(holder.mRoot);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] strings = {" 删除 "};
                    // With a single option the selected index is ignored, so any pick opens the
                    // delete dialog for this entry's id.
                    builder.asAttachList(strings, null, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            ApiManager.getInstance().showDeleteBackHistoryDialog(
                                    mContext, item.getId(), false);
                        }
                    }).show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        // One extra slot for the header, so an empty list still yields one row: the header with
        // its empty-state prompt.
        return mDatas.size() + 1;
    }

    /**
     * One holder class serves both layouts; only the fields for its view type are looked up, and
     * the others stay null.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        private View mRoot;
        private TextView mTvName;
        private View mLayoutNoRecord;

        private TextView mTvTotalBorrow;
        private TextView mTvTotalOwn;
        private TextView mTvTotalBack;
        private TextView mTvType;

        private TextView mTvOperate;
        private TextView mTvRecords;

        private TextView mTvDataPayType;
        private TextView mTvDataYear;
        private TextView mTvDataDay;
        private TextView mTvDataMoney;
        private View mTvLineTop;

        public NormalViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // The -1 view type matches no case in init, so no views are looked up.
            init(itemView, -1, isItem);
        }

        public NormalViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            init(itemView, viewType, isItem);
        }

        private void init(View itemView, int viewType, boolean isItem) {
            if (isItem) {
                switch (viewType) {
                    case ITEM_TYPES.TYPE_TITLE:
                        mTvName = itemView.findViewById(R.id.tv_name);
                        mLayoutNoRecord = itemView.findViewById(R.id.layout_no_record);
                        mTvOperate = itemView.findViewById(R.id.tv_operate);
                        mTvTotalBorrow = itemView.findViewById(R.id.tv_total_borrow);
                        mTvTotalOwn = itemView.findViewById(R.id.tv_total_own);
                        mTvTotalBack = itemView.findViewById(R.id.tv_total_back);
                        mTvType = itemView.findViewById(R.id.tv_type);
                        mTvRecords = itemView.findViewById(R.id.tv_records);
                        break;
                    case ITEM_TYPES.TYPE_DATA:
                        mRoot = itemView.findViewById(R.id.root);
                        mTvLineTop = itemView.findViewById(R.id.tv_line_top);
                        // In the data layout tv_type holds the pay type, while in the head layout
                        // the same id is bound to mTvType.
                        mTvDataPayType = itemView.findViewById(R.id.tv_type);
                        mTvDataYear = itemView.findViewById(R.id.tv_year);
                        mTvDataDay = itemView.findViewById(R.id.tv_day);
                        mTvDataMoney = itemView.findViewById(R.id.tv_money);
                        break;
                }
            }
        }
    }

    protected class ITEM_TYPES {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_DATA = 1;
    }

    /**
     * Builds a fresh entry dated today, with the pay type preset and linked to the current record
     * through its debt id, then opens the editor for it; with no record set it does nothing.
     */
    private void add() {
        if (mRecord == null) {
            return;
        }
        BackHistoryEntity entity = new BackHistoryEntity();
        // The millisecond clock is divided by 1000 and turned into a string of seconds for
        // TimeUtil.
        entity.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));
        entity.setType("支付宝");
        entity.setDebt_id(mRecord.getId());
        BorrowHistoryEditActivity.start(mContext, entity, true, true);
    }

    private void setHeadInfo(NormalViewHolder headHolder) {
        if (headHolder == null) {
            return;
        }
        // The empty-state layout and the operate button's link to add() are set only when there
        // are no entries.
        if (mDatas.size() == 0) {
            headHolder.mLayoutNoRecord.setVisibility(View.VISIBLE);
            headHolder.mTvOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add();
                }
            });
        } else {
            headHolder.mLayoutNoRecord.setVisibility(View.GONE);
        }

        // Everything below reads the record, so without setDealingData the header shows only the
        // empty-state toggle.
        if (mRecord == null) {
            return;
        }
        String name = mRecord.getName();
        // Draws the first character at 28dp and the rest at 22dp. The name needs at least one
        // character, or the 0..1 span throws.
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new AbsoluteSizeSpan(28, true),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(22, true),
                1, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        headHolder.mTvName.setText(spannableString);
        // Selected state is set when is_over is 1, so state-aware drawables or colours can mark a
        // settled record.
        headHolder.mTvTotalBorrow.setSelected(mRecord.getIs_over() == 1);
        headHolder.mTvTotalBack.setSelected(mRecord.getIs_over() == 1);
        // Type 1 is labelled "借入" and every other value "借出".
        headHolder.mTvType.setText(mRecord.getType() == 1 ? "借入" : "借出");
        SpannableUtils.formatMoney(headHolder.mTvTotalBorrow, mRecord.getMoney(), 14, 26, true);
        SpannableUtils.formatMoney(headHolder.mTvTotalOwn, mRecord.getOwn(), 14, 20, true);
        SpannableUtils.formatMoney(headHolder.mTvTotalBack, mRecord.getRepayment(), 14, 20, true);

        headHolder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Tapping the total opens the record editor on the current record.
        headHolder.mTvTotalBorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BorrowRecordEditActivity.start(mContext, mRecord, false, true);
            }
        });
        // Opens the dealings detail for the contact this record belongs to.
        headHolder.mTvRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DealingsDetailActivity.start(mContext, mRecord.getContact_id());
            }
        });
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only position 0 is the header; every other position is a data row.
        if (position == 0) {
            return ITEM_TYPES.TYPE_TITLE;
        } else {
            return ITEM_TYPES.TYPE_DATA;
        }
    }
}
