/*
 * Shows the user's membership orders, one row per OrderEntity. Binding writes the description, the
 * start, end and purchase times, and the order number as labelled text. It then switches between a
 * paid layout and a free badge based on the order's type string. Long-pressing the order number
 * copies that line's text through CommonUtils.copy.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.entity.OrderEntity;
import com.zalrovia.renqingzb.utils.CommonUtils;

import java.util.List;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference. The row count follows its size.
     */
    private List<OrderEntity> mDatas;

    public OrderListAdapter(Context context, List<OrderEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders built here skip the view lookups, so all their fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        OrderEntity item = mDatas.get(position);
        holder.mTvTitle.setText(item.getVip_description());
        holder.mTvStartTime.setText("会员生效时间：" + item.getCreate_time());
        holder.mTvEndTime.setText("会员到期时间：" + item.getEnd_time());
        holder.mTvPayTime.setText("购买时间：" + item.getPay_time());
        holder.mTvOrderNo.setText("订单编号：" + item.getOrder_no());

        // Only the exact string "1" counts as paid. Any other value, including null, shows the
        // free badge.
        if("1".equals(item.getType())) {
            // Every toggled view gets its visibility set in both branches, because a reused holder
            // may last have shown the other kind of order.
            holder.mTvFree.setVisibility(View.GONE);
            holder.mIvFree.setVisibility(View.GONE);
            holder.mTvOriginPrice.setVisibility(View.VISIBLE);
            holder.mTvPayType.setVisibility(View.VISIBLE);
            holder.mTvPayMoney.setVisibility(View.VISIBLE);

            // The price and amount strings are shown as they are, with "元" appended, and no
            // formatting is applied.
            holder.mTvOriginPrice.setText("会员原价：" + item.getVip_old_price() + "元");
            holder.mTvPayMoney.setText("支付金额：" + item.getPay_money() + "元");
            holder.mTvPayType.setText("支付方式：" + item.getPay_type());
        } else {
            holder.mTvFree.setVisibility(View.VISIBLE);
            holder.mIvFree.setVisibility(View.VISIBLE);
            holder.mTvOriginPrice.setVisibility(View.GONE);
            holder.mTvPayType.setVisibility(View.GONE);
            holder.mTvPayMoney.setVisibility(View.GONE);
        }

        // The listener reads the view's text when the press happens, rather than reading the
        // entity.
        holder.mTvOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The copied text includes the label, so the clipboard gets "订单编号：" followed by
                // the order number.
                CommonUtils.copy(mContext, holder.mTvOrderNo.getText().toString());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvFree;
        private TextView mTvStartTime;
        private TextView mTvEndTime;
        private TextView mTvPayTime;
        private TextView mTvOriginPrice;
        private TextView mTvPayMoney;
        private TextView mTvPayType;
        private TextView mTvOrderNo;
        private ImageView mIvFree;
        private View line;

        /**
         * With isItem false no lookups run, so every field, including line, stays null.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mTvTitle = itemView.findViewById(R.id.tv_title);
                mTvFree = itemView.findViewById(R.id.tv_free);
                mTvStartTime = itemView.findViewById(R.id.tv_start_time);
                mTvEndTime = itemView.findViewById(R.id.tv_end_time);
                mTvPayTime = itemView.findViewById(R.id.tv_pay_time);
                mTvOriginPrice = itemView.findViewById(R.id.tv_origin_price);
                mTvPayMoney = itemView.findViewById(R.id.tv_pay_money);
                mTvPayType = itemView.findViewById(R.id.tv_pay_type);
                mTvOrderNo = itemView.findViewById(R.id.tv_order_no);
                mIvFree = itemView.findViewById(R.id.iv_free);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }
}
