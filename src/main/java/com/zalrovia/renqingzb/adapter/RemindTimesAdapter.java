/*
 * Shows reminder-time options as a rounded list with a check icon per row, and a tap toggles that
 * option. The selected flag lives on each entity in the given list, so whoever holds that list
 * reads the choices back from it. Rows get top, middle or bottom shapes by position.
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
import com.zalrovia.renqingzb.entity.RemindTimesEntity;

import java.util.List;

public class RemindTimesAdapter extends BaseRecyclerAdapter<RemindTimesAdapter.ViewHolder> {

    private Context mContext;
    private List<RemindTimesEntity> mDatas;
    private String mSelectedDatasName;

    public RemindTimesAdapter(Context context, List<RemindTimesEntity> datas, String selected) {
        mContext = context;
        mDatas = datas;
        mSelectedDatasName = selected;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view,false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remind_times, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        final RemindTimesEntity item = mDatas.get(position);
        holder.mTvContent.setText(item.getName());
        // INVISIBLE rather than GONE keeps the icon's space, so text does not shift when toggled.
        holder.mIvSelect.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // Position 0 is checked first, so a one-item list gets the top shape with a divider. With
        // three items, 0 is top, 1 middle, and 2 bottom without a divider.
        if (position == 0) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_top);
            holder.mLine.setVisibility(View.VISIBLE);
        } else if (position == mDatas.size() - 1) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_middle);
            holder.mLine.setVisibility(View.VISIBLE);
        }

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the entity's flag and updates this holder's icon directly without
                // notifying the adapter. Because the flag lives on the entity, a later rebind
                // shows the same state.
                item.setSelected(!item.isSelected());
                holder.mIvSelect.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }


    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mRoot = itemView.findViewById(R.id.layout_root);
                mLine = itemView.findViewById(R.id.line);
                mTvContent = itemView.findViewById(R.id.tv_content);
                mIvSelect = itemView.findViewById(R.id.iv_select);
            }
        }

        private View mRoot;
        private View mLine;
        private TextView mTvContent;
        private ImageView mIvSelect;

    }
}
