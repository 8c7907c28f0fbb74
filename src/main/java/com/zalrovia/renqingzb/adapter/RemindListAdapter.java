/*
 * Binds reminder entities to list rows. Each row shows the date with its lunar date and weekday,
 * the content, a times label, an optional remark and a days-remaining counter. Rows whose
 * date_expire is "1" are marked selected and show an expired label instead of the counter. Other
 * rows cycle through four colour themes by position. A tap returns the reminder to the calling
 * Activity or opens RemindEditActivity. A long press opens an attached two-entry menu to edit the
 * reminder or show a delete dialog through ApiManager.
 */
package com.zalrovia.renqingzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.RemindEditActivity;
import com.zalrovia.renqingzb.entity.RemindEntity;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class RemindListAdapter extends BaseRecyclerAdapter<RemindListAdapter.ViewHolder> {

    private Context mContext;
    private List<RemindEntity> mDatas;
    /**
     * When true, a tap sets the reminder as the Activity result and finishes it, so mContext must
     * then be an Activity.
     */
    private boolean mIsSelect;

    public RemindListAdapter(Context context, List<RemindEntity> datas, boolean isSelect) {
        mContext = context;
        mDatas = datas;
        mIsSelect = isSelect;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view,false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remind_list, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        final RemindEntity item = mDatas.get(position);

        // If the date string cannot be parsed, the weekday part is left empty while the raw date
        // and lunar text are still shown.
        Date date = TimeUtil.getDateByString(item.getDate());
        String week = date != null ? TimeUtil.getWeek(date.getTime()) : "";
        String strDate = item.getDate() + "  " + TimeUtil.ymd2Lunar(item.getDate()) + "  " + week;

        holder.mTvDate.setText(strDate);
        holder.mTvContent.setText(item.getContent() + "");
        holder.mTvTimes.setText(item.getTimes_name());

        // The remark block is hidden for a null or empty remark, so recycled rows do not keep an
        // old remark.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.mLayoutRemark.setVisibility(View.GONE);
        } else {
            holder.mLayoutRemark.setVisibility(View.VISIBLE);
            holder.mTvRemark.setText(item.getRemark());
        }

        // setSelected on the text views lets the layout's state-dependent styling mark expired
        // rows.
        boolean isOutDate = "1".equals(item.getDate_expire());
        holder.mTvContent.setSelected(isOutDate);
        holder.mTvDate.setSelected(isOutDate);
        holder.mTvTimes.setSelected(isOutDate);
        holder.mTvRemark.setSelected(isOutDate);
        holder.mTvDays.setVisibility(isOutDate ? View.GONE : View.VISIBLE);
        holder.mTvDaysTitle.setVisibility(isOutDate ? View.GONE: View.VISIBLE);
        holder.mTvOutdate.setVisibility(isOutDate ? View.VISIBLE : View.GONE);

        // The counter is the difference from today's date to the reminder date, both in yyyy-MM-dd
        // form. Expired rows get "0", but that view is hidden for them anyway.
        String days = isOutDate ? "0" : String.valueOf(TimeUtil.dateDiff(TimeUtil.getCurrentTime("yyyy-MM-dd"), item.getDate(), "yyyy-MM-dd"));
        holder.mTvDays.setText(days);

        if (isOutDate) {
            holder.mViewDays.setBackgroundResource(R.drawable.bg_remind_outdate);
            holder.mIvDot.setImageResource(R.drawable.dot_gray);
        } else {
            // Non-expired rows cycle by position: 0, 4, 8 red; 1, 5 orange; 2, 6 the second
            // orange; 3, 7 blue.
            int type = position%4;
            if (type == 0) {
                holder.mViewDays.setBackgroundResource(R.drawable.bg_remind_red);
                holder.mIvDot.setImageResource(R.drawable.dot_red);
            } else if(type == 1) {
                holder.mViewDays.setBackgroundResource(R.drawable.bg_remind_orange);
                holder.mIvDot.setImageResource(R.drawable.dot_ora);
            } else if(type == 2) {
                holder.mViewDays.setBackgroundResource(R.drawable.bg_remind_oranger);
                holder.mIvDot.setImageResource(R.drawable.dot_oranger);
            } else if(type == 3) {
                holder.mViewDays.setBackgroundResource(R.drawable.bg_remind_blue);
                holder.mIvDot.setImageResource(R.drawable.dot_blue);
            }
        }

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("data", item);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                } else {
                    Intent intent = new Intent(mContext, RemindEditActivity.class);
                    intent.putExtra("data", item);
                    mContext.startActivity(intent);
                }
            }
        });

        //item长按事件
        XPopup.Builder builder = new XPopup.Builder(mContext)
                .maxWidth(ScreenUtil.dip2px(80))
                .watchView(holder.itemView);
        // A new builder is made on every bind. It is limited to 80dp wide and tied to this row's
        // view, so the menu attaches to the pressed row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String[] items = {" 编辑 ", " 删除 "};
                builder.asAttachList(items, null
                    , new OnSelectListener() {
                        @Override
                        public void onSelect(int index, String text) {
                            // Index 0 edits the reminder and any other index asks ApiManager to
                            // show the delete dialog for this reminder's id.
                            if (index == 0) {
                                Intent intent = new Intent(mContext, RemindEditActivity.class);
                                intent.putExtra("data", item);
                                mContext.startActivity(intent);
                            } else {
                                ApiManager.getInstance().showDeleteRemindDialog(mContext, item.getId(),false);
                            }
                        }
                    })
                    .show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }


    @Override
    public int getAdapterItemCount() {
        // No header or title rows, so positions map straight to mDatas indices.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * With isItem false, as from getViewHolder, no views are looked up and every field stays
         * null.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mViewDays = itemView.findViewById(R.id.layout_days);
                mIvDot = itemView.findViewById(R.id.iv_dot);
                mTvDays = itemView.findViewById(R.id.tv_days);
                mTvDate = itemView.findViewById(R.id.tv_date);
                mTvContent = itemView.findViewById(R.id.tv_content);
                mTvRemark = itemView.findViewById(R.id.tv_remarks);
                mTvTimes = itemView.findViewById(R.id.tv_times);
                mTvDaysTitle = itemView.findViewById(R.id.tv_days_title);
                mTvOutdate = itemView.findViewById(R.id.tv_outdate);

                mLayoutRemark = itemView.findViewById(R.id.layout_remark);
                mIvTime = itemView.findViewById(R.id.iv_time);
                mIvAlarm = itemView.findViewById(R.id.iv_alarm);
                mIvRemark = itemView.findViewById(R.id.iv_remark);
            }
        }

        private View mViewDays;
        private ImageView mIvDot;
        private TextView mTvDays;
        private TextView mTvDate;
        private TextView mTvContent;
        private TextView mTvRemark;
        private TextView mTvTimes;
        private TextView mTvDaysTitle;
        private TextView mTvOutdate;

        private View mLayoutRemark;
        private ImageView mIvTime;
        private ImageView mIvAlarm;
        private ImageView mIvRemark;

    }
}
