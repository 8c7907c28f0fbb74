/*
 * Shows received and given money totals for each date period, with one row per
 * StatisticsItemEntity. Each bind parses the two totals as longs to work out their absolute
 * difference. It shows the totals themselves from the original strings, along with the count of
 * records in each direction. A tap opens AccountRecordListActivity, passing the row's date as the
 * last argument and zero, empty, null or false for the rest.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.entity.StatisticsItemEntity;
import com.zalrovia.renqingzb.utils.MoneyUtils;
import com.zalrovia.renqingzb.utils.SpannableUtils;

import java.util.List;

public class HomeStatisticsAdapter  extends BaseRecyclerAdapter<HomeStatisticsAdapter.ViewHolder> {
    private Context mContext;
    private List<StatisticsItemEntity> mDatas;

    public HomeStatisticsAdapter(Context context, List<StatisticsItemEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_statistics, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        final StatisticsItemEntity item = mDatas.get(position);

        long diff;
        // A null or empty amount counts as 0. Any other value has to be a whole-number string, or
        // Long.parseLong throws NumberFormatException.
        long giveMoney = !TextUtils.isEmpty(item.getGive_money()) ? Long.parseLong(item.getGive_money()) : 0;
        long receiveMoney = !TextUtils.isEmpty(item.getReceive_money()) ? Long.parseLong(item.getReceive_money()) : 0;
        // The sign is dropped: receiving 500 and giving 800 shows 300, exactly as receiving 800
        // and giving 500 does.
        diff = Math.abs(receiveMoney - giveMoney);

        holder.mTvYear.setText(item.getDate());
        holder.mTvRecieveNums.setText(item.getReceive_count()  + "笔");
        holder.mTvSendNums.setText(item.getGive_count() + "笔");
        // diff + "" turns the long into its decimal string, for example 300 into "300", before
        // MoneyUtils.formatString2Bits formats it.
        holder.mTvDiff.setText("收送差: " + MoneyUtils.formatString2Bits(diff + "", 2));
        // The totals are drawn from the raw strings, not from the parsed longs, so the numbers
        // shown are not changed by the parsing above.
        SpannableUtils.formatMoney(holder.mTvTotalReceive, item.getReceive_money(), 14, 20, true);
        SpannableUtils.formatMoney(holder.mTvTotalSend, item.getGive_money(), 14, 20, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date comes from the row. The other arguments are the same fixed values
                // on every tap.
                AccountRecordListActivity.start(mContext,
                        0,
                        "",
                        null,
                        0,
                        false,
                        item.getDate()
                        );
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvYear;
        private TextView mTvTotalReceive;
        private TextView mTvTotalSend;
        private TextView mTvSendNums;
        private TextView mTvRecieveNums;
        private TextView mTvDiff;

        /**
         * With isItem false no lookups run, leaving every field null.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mTvYear = itemView.findViewById(R.id.tv_year);
                mTvTotalReceive = itemView.findViewById(R.id.tv_total_receive);
                mTvTotalSend = itemView.findViewById(R.id.tv_total_send);
                mTvSendNums = itemView.findViewById(R.id.tv_send_num);
                mTvRecieveNums = itemView.findViewById(R.id.tv_receive_num);
                mTvDiff = itemView.findViewById(R.id.tv_diff);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }
}
