/*
 * Lists one contact's gift records in a RecyclerView, with a summary header at position 0 and each
 * record one position further down than its index in the list. The header is filled from the
 * DealingsEntity passed to setDealingData, which only stores it; the header shows it on its next
 * bind. The header shows the name, totals and counts given and received, and an empty-state button
 * that opens the editor with a prefilled new record. Each record row shows give or receive, the
 * reason, the remark, the plain and lunar dates and the amount. Tapping a row opens it for
 * editing, and a long press offers deletion; both pass the row's adapter position.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordList2Activity;
import com.zalrovia.renqingzb.activity.ContactsDetailActivity;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.DealingSummaryEntity;
import com.zalrovia.renqingzb.entity.DealingsEntity;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细数据适配器
 */
public class DealingsDetailAdapter extends BaseRecyclerAdapter<DealingsDetailAdapter.NormalViewHolder> {
    private Context mContext;
    /**
     * Id used only to open the contact's detail screen from the header avatar or name.
     */
    private String mPersonId;
    /**
     * May be null. The header then skips the name and totals.
     */
    private DealingsEntity mDealings;
    private List<AccountRecordEntity> mDatas = new ArrayList<>();


    /**
     * The record list is held by reference, so record i is drawn at adapter position i + 1.
     */
    public DealingsDetailAdapter(Context context, List<AccountRecordEntity> datas, String personId) {
        mContext = context;
        mDatas = datas;
        mPersonId = personId;
    }

    public void setDealingData(DealingsEntity dealings) {
        mDealings = dealings;
    }

    @Override
    public NormalViewHolder getViewHolder(View view) {
        return new NormalViewHolder(view, false);
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v;
        if (viewType == ITEM_TYPES.TYPE_TITLE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealings_head, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealings_data, parent, false);
        }
        return new NormalViewHolder(v, viewType, true);
    }

    @Override
    public void onBindViewHolder(NormalViewHolder holder, final int position, boolean isItem) {
        int viewType = getAdapterItemViewType(position);
        if (viewType == ITEM_TYPES.TYPE_TITLE) {
            setHeadInfo(holder);
        } else if (viewType == ITEM_TYPES.TYPE_DATA) {
            // Subtracts one because position 0 is the header.
            final AccountRecordEntity item = mDatas.get(position - 1);
            // Type 2 is shown in red as received; every other type is shown in blue as given.
            if (item.getType() == 2) {
                //收 receive
                holder.mTvDataType.setText("收");
                holder.mTvDataType.setBackgroundResource(R.drawable.bg_red_round);
                holder.mTvDataMoney.setTextColor(mContext.getResources().getColor(R.color.red_text_main));
                holder.mTvDataBook.setText(item.getEti_name());
            } else {
                //送 give
                holder.mTvDataType.setText("送");
                holder.mTvDataType.setBackgroundResource(R.drawable.bg_blue_round);
                holder.mTvDataMoney.setTextColor(mContext.getResources().getColor(R.color.blue_main));
                holder.mTvDataBook.setText(item.getEti_name());
            }

            if (!TextUtils.isEmpty(item.getRemarks())) {
                holder.mTvDataRemark.setVisibility(View.VISIBLE);
                holder.mTvDataRemark.setText(item.getRemarks());
            } else {
                holder.mTvDataRemark.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getAff_name())) {
                holder.mTvDataReason.setVisibility(View.VISIBLE);
                holder.mTvDataReason.setText(item.getAff_name());
            } else {
                holder.mTvDataReason.setVisibility(View.GONE);
            }

            // Positions run from 1 to size. With three records, 1 gets a rounded top, 2 a square
            // middle and 3 a rounded bottom. A single record is fully rounded. The top divider is
            // hidden on the first row.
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

            if (!TextUtils.isEmpty(item.getDate())) {
                String y = item.getDate().substring(0, 4);
                String md = item.getDate().substring(5);
            }
            // The raw date string is shown as is, and also converted to a lunar date.
            holder.mTvDataYear.setText(item.getDate());
            holder.mTvDataTime.setText(TimeUtil.ymd2Lunar(item.getDate()));
            SpannableUtils.formatMoney(holder.mTvDataMoney, item.getMoney(), 12, 18);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bind position is passed so the editor can refer back to this row.
                    AccountRecordEditActivity.start(mContext, item.getId(), position, AccountRecordEditActivity.SOURCE_DEALINGS);
                }
            });
            // A new popup builder is made on every bind and anchored to the row's root view.
            XPopup.Builder builder = new XPopup.Builder(mContext).maxWidth(ScreenUtil.dip2px(80))
                    .watchView(holder.mRoot);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String[] strings = new String[]{" 删除 "};
                    builder.asAttachList(strings, null, new OnSelectListener() {
                        @Override
                        public void onSelect(int index, String text) {
                            // Deletion goes through a confirmation dialog that receives the record
                            // id, the source and the row position.
                            ApiManager.getInstance().showDeleteAccountRecordDialog(mContext, item.getId(),
                                    AccountRecordEditActivity.SOURCE_DEALINGS, position, false);
                        }
                    }).show();
                    return true;
                }
            });
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPES.TYPE_TITLE;
        } else {
            return ITEM_TYPES.TYPE_DATA;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // One extra slot for the header, so an empty list still shows the header and its empty
        // state.
        return mDatas.size() + 1;
    }

    /**
     * View type codes returned by getAdapterItemViewType and checked in onCreateViewHolder and
     * init.
     */
    protected class ITEM_TYPES {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_DATA = 1;
    }

    /**
     * One holder class serves both layouts. Only the fields for its own view type are filled; the
     * others stay null.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private View mLayoutNoRecord;
        private TextView mTvOperate;
        private TextView mTvTotalMoneyMe;
        private TextView mTvNumMe;
        private TextView mTvTotalMoneyTa;
        private TextView mTvNumTa;
        private TextView mTvBorrows;

        private View mRoot;
        private TextView mTvDataType;
        private TextView mTvDataBook;
        private TextView mTvDataYear;
        private TextView mTvDataTime;
        private TextView mTvDataReason;
        private TextView mTvDataMoney;
        private TextView mTvDataRemark;

        private View mTvLineTop;

        public NormalViewHolder(View itemView, boolean isItem) {
            super(itemView);
            init(itemView, -1, isItem);
        }

        public NormalViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            init(itemView, viewType, isItem);
        }

        private void init(View v, int viewType, boolean isItem) {
            if (!isItem) {
                return;
            }
            // An unknown view type, such as the -1 from the two-argument constructor, matches
            // neither case and leaves every field null.
            switch (viewType) {
                case ITEM_TYPES.TYPE_TITLE:
                    mIvHead = v.findViewById(R.id.iv_head);
                    mTvName = v.findViewById(R.id.tv_name);

                    mLayoutNoRecord = v.findViewById(R.id.layout_no_record);
                    mTvOperate = v.findViewById(R.id.tv_operate);

                    mTvTotalMoneyMe = v.findViewById(R.id.tv_total_money_me);
                    mTvNumMe = v.findViewById(R.id.tv_num_me);
                    mTvTotalMoneyTa = v.findViewById(R.id.tv_total_money_ta);
                    mTvNumTa = v.findViewById(R.id.tv_num_ta);

                    mTvBorrows = v.findViewById(R.id.tv_borrows);
                    break;
                case ITEM_TYPES.TYPE_DATA:
                    mRoot = v.findViewById(R.id.root);
                    mTvDataType = v.findViewById(R.id.tv_type);
                    mTvDataBook = v.findViewById(R.id.tv_book);
                    mTvDataYear = v.findViewById(R.id.tv_year);
                    mTvDataTime = v.findViewById(R.id.tv_time);
                    mTvDataReason = v.findViewById(R.id.tv_reason);
                    mTvDataMoney = v.findViewById(R.id.tv_money);
                    mTvDataRemark = v.findViewById(R.id.tv_remark);

                    mTvLineTop = v.findViewById(R.id.tv_line_top);
                    break;
            }
        }

    }

    /**
     * Prefills the contact name (or "" when there is no summary) and today's date. The date comes
     * from the current time in seconds, passed as a string, and the editor opens in add mode.
     */
    private void add() {
        AccountRecordEntity accountRecord = new AccountRecordEntity();
        accountRecord.setName(mDealings == null || mDealings.getSummary() == null ? "" : mDealings.getSummary().getContact_name());
        accountRecord.setDate(TimeUtil.getTimeDesYMD(System.currentTimeMillis() / 1000 + ""));

        AccountRecordEditActivity.start(mContext, accountRecord, AccountRecordEditActivity.MODE_ADD, true);
    }

    /**
     * The empty-state layout and the borrow-list link are set before the summary check, so they
     * work even before setDealingData is called.
     */
    private void setHeadInfo(NormalViewHolder holder) {
        if (null == holder) {
            return;
        }
        if (mDatas.size() == 0) {
            holder.mLayoutNoRecord.setVisibility(View.VISIBLE);
            holder.mTvOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add();
                }
            });
        } else {
            holder.mLayoutNoRecord.setVisibility(View.GONE);
        }

        holder.mTvBorrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, BorrowRecordList2Activity.class));
            }
        });

        // Without a summary the name, totals and counts keep whatever text the recycled header
        // already had.
        if (mDealings == null || mDealings.getSummary() == null) {
            return;
        }

        DealingSummaryEntity summary = mDealings.getSummary();

        String name = summary.getContact_name();
        // Assumes a non-empty name: the first character is sized 28 dip and the rest 22 dip.
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new AbsoluteSizeSpan(28, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 1, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.mTvName.setText(spannableString);

        SpannableUtils.formatMoney(holder.mTvTotalMoneyMe, summary.getGive_money(), 14, 26, true);
        SpannableUtils.formatMoney(holder.mTvTotalMoneyTa, summary.getReceive_money(), 14, 26, true);
        // An empty count is shown as 0. A count of 3 reads "送礼 (3笔)".
        holder.mTvNumMe.setText("送礼 (" + (TextUtils.isEmpty(summary.getGive_times()) ? "0" : summary.getGive_times()) + "笔)");
        holder.mTvNumTa.setText("收礼 (" + (TextUtils.isEmpty(summary.getReceive_times()) ? "0" : summary.getReceive_times()) + "笔)");


        // The avatar and the name both open the contact's details for mPersonId.
        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsDetailActivity.start(mContext, mPersonId);
            }
        });
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsDetailActivity.start(mContext, mPersonId);
            }
        });
    }
}
