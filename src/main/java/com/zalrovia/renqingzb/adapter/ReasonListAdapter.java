/*
 * Shows reasons in a RecyclerView as two sections, each headed by a title row: entries whose
 * is_system value is "1" first, then every other entry. The constructor splits the given list once
 * into a default list and a custom list. getAdapterItemViewType maps a position to a title or data
 * type using the default list's size, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder turns the position back into an index in one of the two lists. A tap goes
 * through clickItem, which either hands the entity back to the calling Activity or opens an edit
 * screen.
 */
package com.zalrovia.renqingzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.ReasonEditActivity;
import com.zalrovia.renqingzb.activity.RelationEditActivity;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReasonListAdapter extends BaseRecyclerAdapter<ReasonListAdapter.NormalViewHolder> {

    private Context mContext;
    /**
     * Only its size is read, by getAdapterItemCount, while rows are drawn from the two split
     * lists, so this list and the split lists must hold the same entries.
     */
    private List<ReasonEntity> mDatas = new ArrayList<>();

    /**
     * Picks the edit screen in clickItem: RelationEditActivity when true, ReasonEditActivity
     * otherwise.
     */
    private boolean mIsRelation = false;
    /**
     * When true, a tap returns the tapped entity as the result and finishes the screen, so
     * mContext must then be an Activity or the cast in clickItem fails.
     */
    private boolean mIsSelect = false;

    /**
     * Entries with is_system "1", bound at positions 1 to size; mCustomizeDatas holds the rest and
     * is bound after the second title row.
     */
    private List<ReasonEntity> mDefaultDatas = new ArrayList<>();
    private List<ReasonEntity> mCustomizeDatas = new ArrayList<>();

    public ReasonListAdapter(Context context, List<ReasonEntity> datas, boolean isSelect, boolean isRelation) {
        mContext = context;
        mDatas = datas;
        mIsRelation = isRelation;
        mIsSelect = isSelect;

        // Any is_system value other than exactly "1", null included, puts the entity in the custom
        // section.
        for (ReasonEntity entity: datas) {
            if ("1".equals(entity.isIs_system())) {
                mDefaultDatas.add(entity);
            } else {
                mCustomizeDatas.add(entity);
            }
        }
    }

    @Override
    public NormalViewHolder getViewHolder(View view) {
        // Passes viewType -1 with isItem false, so init looks up no views and all holder fields
        // stay null.
        return new NormalViewHolder(view,false);
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        // Both title types share the title layout, and every other type gets the row layout, so
        // init must branch on the same types.
        switch (viewType) {
            case ITEM_TYPES.TITLE_DEFAULT:
            case ITEM_TYPES.TITLE_CUSTOMIZE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason_title, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason_list, parent, false);
        }
        return new NormalViewHolder(view, viewType, true);
    }

    @Override
    public void onBindViewHolder(NormalViewHolder holder, int position, boolean isItem) {
        // The type is recomputed from the position, not read from the holder, and it matches the
        // layout chosen in onCreateViewHolder because both calls use getAdapterItemViewType.
        int viewType = getAdapterItemViewType(position);
        switch (viewType) {
            case ITEM_TYPES.TITLE_DEFAULT:
            case ITEM_TYPES.TITLE_CUSTOMIZE:
                holder.mTvTitle.setText(viewType == ITEM_TYPES.TITLE_DEFAULT ? "默认" : "自定义");
                break;
            case ITEM_TYPES.DATA_DEFAULT:
                // Rounded corners follow the row's place in its section. With defaults at
                // positions 1, 2 and 3, position 1 gets the top shape with a divider, 2 the middle
                // shape, and 3 the bottom shape without a divider. A lone entry gets the fully
                // rounded shape, and that check comes first.
                if (mDefaultDatas.size() == 1) {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_10);
                    holder.mLine.setVisibility(View.GONE);
                } else if (position == mDefaultDatas.size()) {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                    holder.mLine.setVisibility(View.GONE);
                } else if (position == 1) {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_top);
                    holder.mLine.setVisibility(View.VISIBLE);
                } else {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_middle);
                    holder.mLine.setVisibility(View.VISIBLE);
                }
                // Subtracts 1 to skip the title row at position 0.
                ReasonEntity item = mDefaultDatas.get(position - 1);
                holder.mTvName.setText(item.getName());
                // item is reassigned in the custom branch, so the anonymous listener needs a final
                // copy to capture.
                final ReasonEntity finalItem = item;
                holder.mMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem(finalItem, true);
                    }
                });
                break;
            case ITEM_TYPES.DATA_CUSTOMIZE:
                if (mCustomizeDatas.size() == 1) {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_10);
                    holder.mLine.setVisibility(View.GONE);
                } else if (position == mDefaultDatas.size() + mCustomizeDatas.size() + 1) {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                    holder.mLine.setVisibility(View.GONE);
                } else if (position == mDefaultDatas.size() + 2) {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_top);
                    holder.mLine.setVisibility(View.VISIBLE);
                } else {
                    holder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_middle);
                    holder.mLine.setVisibility(View.VISIBLE);
                }
                // Subtracts the default rows plus both title rows, so with 3 defaults position 5
                // maps to index 0.
                item = mCustomizeDatas.get(position - mDefaultDatas.size() - 2);
                holder.mTvName.setText(item.getName());
                final ReasonEntity finalItem1 = item;
                holder.mMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem(finalItem1, false);
                    }
                });
                break;
        }
    }

    private void clickItem(ReasonEntity item, boolean isDefault) {
        if (null == item) {
            return;
        }
        // In selection mode default and custom entries are both returned. putExtra only accepts
        // ReasonEntity if it is Serializable or Parcelable.
        if (mIsSelect) {
            Intent intent = new Intent();
            intent.putExtra("data", item);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        } else {
            // Outside selection mode, default entries only get a toast and never open an editor.
            if (isDefault) {
                ToastUtil.shortToast(mContext, "默认项不能编辑哦~");
                return;
            }
            Intent intent = new Intent(mContext, mIsRelation ? RelationEditActivity.class : ReasonEditActivity.class);
            intent.putExtra("data", item);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Both title rows are always counted, so a section with no entries still shows its
        // heading.
        return mDatas.size() + 2;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // With 2 defaults: 0 is the default title, 1 and 2 are default rows, 3 is the custom
        // title, and 4 onward are custom rows.
        if (position == 0) {
            return ITEM_TYPES.TITLE_DEFAULT;
        }
        if (position > 0 && position <= mDefaultDatas.size()) {
            return ITEM_TYPES.DATA_DEFAULT;
        }
        if (position == mDefaultDatas.size() + 1) {
            return ITEM_TYPES.TITLE_CUSTOMIZE;
        }
        return ITEM_TYPES.DATA_CUSTOMIZE;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        public NormalViewHolder(View itemView, boolean isItem) {
            super(itemView);
            init(itemView, -1, isItem);
        }

        public NormalViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            init(itemView, viewType, isItem);
        }

        /**
         * Views are looked up only when isItem is true, and only those of the inflated layout.
         * Title holders leave the row fields null and row holders leave mTvTitle null.
         */
        private void init(View itemView, int viewType, boolean isItem) {
            if (isItem) {
                switch (viewType){
                    case ITEM_TYPES.TITLE_DEFAULT:
                    case ITEM_TYPES.TITLE_CUSTOMIZE:
                        mTvTitle = itemView.findViewById(R.id.tv_title);
                        break;
                    default:
                        mMainView = itemView.findViewById(R.id.main);
                        mTvName = itemView.findViewById(R.id.tv_name);
                        mLine = itemView.findViewById(R.id.line);
                }
            }
        }

        private TextView mTvTitle;
        private View mMainView;
        private TextView mTvName;
        private View mLine;


    }

    /**
     * The switches in this adapter branch on these values, so they must stay distinct.
     */
    protected class ITEM_TYPES {
        //分组标题-默认
        public static final int TITLE_DEFAULT = 0;
        //分组标题-自定义
        public static final int TITLE_CUSTOMIZE = 1;

        //分组数据-默认
        public static final int DATA_DEFAULT = 2;
        //分组数据-自定义
        public static final int DATA_CUSTOMIZE = 3;
    }



}
