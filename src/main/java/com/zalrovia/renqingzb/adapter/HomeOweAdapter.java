/*
 * Lists contacts from OweItemEntity objects as cards that join into one rounded block. Binding
 * fills in the avatar initial, name, styled amount and deal count. It tints the amount according
 * to the mType given at construction, and picks a background from the row's position in the list.
 * A tap opens DealingsDetailActivity with the contact id. A long press attaches a one-option
 * popup, and choosing that option passes the contact id to ApiManager.checkBorrowRecord.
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.entity.OweItemEntity;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;

import java.util.List;

public class HomeOweAdapter extends BaseRecyclerAdapter<HomeOweAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference. Its size decides both the row count and which corner background each row
     * gets.
     */
    private List<OweItemEntity> mDatas;

    /**
     * Only the value 2 changes anything: it makes amounts blue. Any other value leaves them red.
     */
    private int mType = 0;

    public HomeOweAdapter(Context context, List<OweItemEntity> datas, int type) {
        this.mContext = context;
        this.mDatas = datas;
        this.mType = type;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders built here skip the view lookups, so their fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_owe, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        final OweItemEntity oweEntity = mDatas.get(position);
        if (!TextUtils.isEmpty(oweEntity.getName())) {
            // The first character of the name serves as the avatar text. It is cleared for a null
            // or empty name, where substring(0, 1) would throw.
            holder.mTvFirstName.setText(oweEntity.getName().substring(0, 1));
        } else {
            holder.mTvFirstName.setText("");
        }
        holder.mTvName.setText(oweEntity.getName());
        SpannableUtils.formatMoney(holder.mTvMoney, oweEntity.getMoney(), 12, 18);
        // The colour is set on every bind, so a reused holder never keeps the colour of an earlier
        // row.
        holder.mTvMoney.setTextColor((mType == 2) ?
                mContext.getResources().getColor(R.color.blue_main) :
                mContext.getResources().getColor(R.color.red_text_main));
        holder.mTvNums.setText("来往" + oweEntity.getCount() + "笔");

        // The single-item check has to come first. With one row, position 0 is also the last
        // position, and either later branch would give it only half-rounded corners. With three
        // rows, positions 0, 1 and 2 get the top, middle and bottom backgrounds, and only the
        // bottom row hides its divider.
        if(mDatas.size() == 1) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_10);
            holder.mLine.setVisibility(View.GONE);
        } else if(position == mDatas.size() - 1) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
            holder.mLine.setVisibility(View.GONE);
        } else if(position == 0) {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_top);
            holder.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mRoot.setBackgroundResource(R.drawable.btn_white_corner_middle);
            holder.mLine.setVisibility(View.VISIBLE);
        }

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact id is read from the entity captured at bind time, not looked up
                // again when the tap happens.
                DealingsDetailActivity.start(mContext, oweEntity.getContact_id());
            }
        });

        // A new builder is made on every bind and tied to this row's root view, so the popup
        // attaches to the row that was pressed.
        XPopup.Builder builder = new XPopup.Builder(mContext)
                .maxWidth(ScreenUtil.dip2px(80.0F))
                .watchView(holder.mRoot);
        holder.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] btns = { " 删除联系人 " };
                // The popup has one option, so the selection always means delete contact. In
                // onSelect, position is the menu index; it hides the row position and is not read.
                builder.asAttachList(btns, null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                ApiManager.getInstance()
                                        .checkBorrowRecord(
                                                mContext,
                                                oweEntity.getContact_id(),
                                                false
                                        );
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the tap handler does not also run.
                return true;
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root of the card. It gets the background and both the tap and long-press handlers.
         */
        private View mRoot;
        private TextView mTvFirstName;
        private TextView mTvName;
        private TextView mTvNums;
        private TextView mTvMoney;
        private View mLine;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mRoot = itemView.findViewById(R.id.root);
                mTvFirstName = itemView.findViewById(R.id.tv_first_name);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvNums = itemView.findViewById(R.id.tv_num);
                mTvMoney = itemView.findViewById(R.id.tv_money);
                mLine = itemView.findViewById(R.id.line);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }
}
