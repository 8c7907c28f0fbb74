/*
 * Binds a flat list of borrow records, one row per position and no header. Each row shows the
 * first character of the name in a badge, the full name, the date with its lunar day, an optional
 * remark, and the outstanding amount built by formatMoney. The record type decides which of two
 * money views is shown and the amount's colour, and is_over 1 greys the badge and sets the row's
 * text views to selected. Tapping a row opens the record detail, and long-pressing offers edit or
 * delete.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.BorrowDetailActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordEditActivity;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.List;

public class BorrowRecordList2Adapter extends BaseRecyclerAdapter<BorrowRecordList2Adapter.ViewHolder> {
    private List<BorrowRecordEntity> mDatas;
    private Context mContext;
    private int mType = 0;

    public BorrowRecordList2Adapter(Context context, List<BorrowRecordEntity> datas, int type) {
        mContext = context;
        mDatas = datas;
        mType = type;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so no views are looked up and every field stays
        // null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrow_list, parent, false);
        return new ViewHolder(itemView, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        // With no header, position maps straight to the list index.
        final BorrowRecordEntity record = mDatas.get(position);
        final String remark = record.getRemark();
        final int type = record.getType();
        // A settled record, is_over 1, gets the grey badge and selected text, and any other value
        // the green badge.
        holder.mTvFirstName.setBackgroundResource(record.getIs_over() == 1 ? R.drawable.bg_gray_hit_round : R.drawable.bg_green_round);
        holder.mTvName.setSelected(record.getIs_over() == 1);
        holder.mTvBook.setSelected(record.getIs_over() == 1);
        holder.mTvTimes.setSelected(record.getIs_over() == 1);

        // Type 1 shows mTvMoney and every other type shows mTvMoneySend; in both branches the
        // remark view is hidden when empty, so a recycled row does not keep a previous remark.
        if (type == 1) {
            holder.mTvMoney.setVisibility(View.VISIBLE);
            holder.mTvMoneySend.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(remark)) {
                holder.mTvBook.setVisibility(View.VISIBLE);
                holder.mTvBook.setText(remark);
            } else {
                holder.mTvBook.setVisibility(View.GONE);
            }
        } else {
            holder.mTvMoney.setVisibility(View.GONE);
            holder.mTvMoneySend.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(remark)) {
                holder.mTvBook.setVisibility(View.VISIBLE);
                holder.mTvBook.setText(remark);
            } else {
                holder.mTvBook.setVisibility(View.GONE);
            }
        }

        // The last row is mDatas.size() - 1 because there is no header. With 3 records, row 0 is
        // top, row 1 middle and row 2 bottom; the divider shows on the top and middle rows and is
        // hidden on the last and on a single row.
        if (mDatas.size() == 1) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_10);
            holder.mLine.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_top);
            holder.mLine.setVisibility(View.VISIBLE);
        } else if (position == mDatas.size() - 1) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_middle);
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // The badge takes the name's first character, so an empty name makes substring throw.
        holder.mTvFirstName.setText(record.getName().substring(0, 1));
        holder.mTvName.setText(record.getName());
        // Shows the date followed by two spaces and its lunar form in parentheses.
        holder.mTvTimes.setText(record.getDate() + "  (" + TimeUtil.ymd2Lunar(record.getDate()) + ")");
        // isLent is true only for type 2. So type 1 fills mTvMoney in red, type 2 fills
        // mTvMoneySend in blue, and any other type fills mTvMoneySend in red, all grey once
        // settled.
        formatMoney(type == 1 ? holder.mTvMoney : holder.mTvMoneySend, record, type == 2);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BorrowDetailActivity.start(mContext, record);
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
                String[] strings = {" 编辑 ", " 删除 "};
                builder.asAttachList(strings, null, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Index 0 is edit and any other index is delete, matching the order of the
                        // option array.
                        if (position == 0) {
                            BorrowRecordEditActivity.start(mContext, record, false, true);
                        } else {
                            ApiManager.getInstance().showDeleteBorrorRecordDialog(
                                    mContext, record.getId(), false);
                        }
                    }
                }).show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // With no header, an empty list shows no rows at all.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View mRoot;
        private TextView mTvFirstName;
        private TextView mTvName;
        private TextView mTvTimes;
        private TextView mTvMoney;
        private TextView mTvBook;
        private TextView mTvMoneySend;
        private ImageView mIvOver;
        private View mLine;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mRoot = itemView.findViewById(R.id.root);
                mTvFirstName = itemView.findViewById(R.id.tv_first_name);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvTimes = itemView.findViewById(R.id.tv_times);
                mTvMoney = itemView.findViewById(R.id.tv_money);
                mTvBook = itemView.findViewById(R.id.tv_book);
                mTvMoneySend = itemView.findViewById(R.id.tv_money_send);
                mLine = itemView.findViewById(R.id.line);
                mIvOver = itemView.findViewById(R.id.iv_over);
            }
        }
    }

    /**
     * Builds "待还 " plus the outstanding amount. Own "150" gives "待还 150" with length 6. Chars
     * 0..2, the label, are 10dp grey. Chars 2..6, the space and amount, are 18dp.
     */
    private void formatMoney(final TextView view, BorrowRecordEntity entity, boolean isLent) {
        String money = "待还 " + entity.getOwn();
        int length = money.length();
        SpannableString spannableString = new SpannableString(money);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true),
                0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The "待还" label, chars 0..2, is always grey, whatever the record's state.
        spannableString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.gray_second)), 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Amount colour: grey when over, else blue when isLent, else red.
        spannableString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(
                                entity.getIs_over() == 1 ? R.color.gray_second :
                                        isLent ? R.color.blue_main : R.color.red_text_main)),
                2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(spannableString);
    }
}
