/*
 * Shows all gift books in one list split into a receive section and a send section, each led by a
 * title row, and handles taps either by returning the tapped book to the calling screen or by
 * opening it for editing. The constructor splits the given list once into send books (type 1) and
 * receive books (any other type). getAdapterItemViewType maps a flat position onto those two
 * lists, and onBindViewHolder reverses that mapping to pick the book and its rounded-corner
 * background. The order is always the receive title at 0, then receive rows, then the send title,
 * then send rows.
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
import com.zalrovia.renqingzb.activity.BookEditActivity;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AllBookListAdapter extends BaseRecyclerAdapter<AllBookListAdapter.ViewHolder> {

    /**
     * Used for toasts and for starting screens; in select mode it is also cast to Activity, so it
     * must be one then.
     */
    private Context mContext;

    private List<BookEntity> mDatas;
    private List<BookEntity> mSendDatas = new ArrayList<>();
    private List<BookEntity> mReceiveDatas = new ArrayList<>();
    /**
     * When true, a tap picks a book and returns it; when false, a tap opens the book editor.
     */
    private boolean mIsSelect;
    /**
     * In select mode, 1 rejects receive books and 2 rejects send books; any other value accepts
     * both.
     */
    private int mType;//1送礼礼簿 2收礼礼簿


    public AllBookListAdapter(Context context, List<BookEntity> list, boolean isSelect,int type) {
        mContext = context;
        mDatas = list;
        mIsSelect = isSelect;
        mType = type;
        // Each section keeps the input order. The split happens only here, so later changes to the
        // passed list are not seen by the two section lists.
        for(BookEntity entity:mDatas){
            if(entity.getType()==1){
                mSendDatas.add(entity);
            }else{
                mReceiveDatas.add(entity);
            }
        }
    }

    /**
     * Holder for views the base adapter creates outside the data rows; with isItem false no
     * sub-views are looked up, so every field stays null.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    /**
     * Title types get the title layout and both data types get the book row layout; viewType is
     * passed on so the holder looks up the matching views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view;
        if(viewType==ITEM_TYPES.TITLE_RECEIVE||viewType == ITEM_TYPES.TITLE_SEND){//标题
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reason_title, viewGroup, false);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_list, viewGroup, false);
        }
        return new ViewHolder(view, viewType, true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position, boolean isItem) {
        // Example with 3 receive and 2 send books: position 0 is the receive title, 1 to 3 are
        // receive rows, 4 is the send title, and 5 and 6 are send rows.
        int viewType = getAdapterItemViewType(position);
        if(viewType==ITEM_TYPES.TITLE_RECEIVE){
            viewHolder.mTvTitle.setText("收礼礼簿");
        }else if(viewType == ITEM_TYPES.TITLE_SEND){
            viewHolder.mTvTitle.setText("送礼礼簿");
        }else if(viewType == ITEM_TYPES.DATA_RECEIVE) {
            // Corners follow the row's place in the section: a lone row is rounded all round, the
            // last row (position equal to the receive count) at the bottom, the first row
            // (position 1) at the top, and the rest not at all. The divider is hidden on lone and
            // last rows.
            if(mReceiveDatas.size()==1){
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_10);
                viewHolder.mLine.setVisibility(View.GONE);
            }else if(position == mReceiveDatas.size()){
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                viewHolder.mLine.setVisibility(View.GONE);
            }else if(position==1){
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_top);
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_middle);
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }
            // Position 1 is the first receive row, so subtracting 1 gives the list index.
            final BookEntity item = mReceiveDatas.get(position - 1);
            viewHolder.mTvName.setText(item.getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(item,false);
                }
            });
        }else if(viewType == ITEM_TYPES.DATA_SEND) {
            if(mSendDatas.size()==1){
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_10);
                viewHolder.mLine.setVisibility(View.GONE);
            }else if(position == mSendDatas.size()+mReceiveDatas.size()+1){
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                viewHolder.mLine.setVisibility(View.GONE);
            }else if(position == mReceiveDatas.size()+2){
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_top);
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mMainView.setBackgroundResource(R.drawable.btn_white_corner_middle);
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }
            // Skips the receive title, the receive rows and the send title: for position 5 with 3
            // receive books, the index is 5 - 3 - 2 = 0.
            final BookEntity item = mSendDatas.get(position - mReceiveDatas.size()-2);
            viewHolder.mTvName.setText(item.getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(item,true);
                }
            });
        }
    }

    /**
     * In select mode, a book of the wrong kind for mType only shows a toast. A matching book is
     * put in the result intent under "data", the result is set to OK and the host activity
     * finishes. Otherwise, system default receive and send books, as reported by Constants, show a
     * toast and stay closed, and any other book opens BookEditActivity with the entity under
     * "data".
     */
    private void clickItem(BookEntity entity,boolean isSend) {
        if(entity==null)return;
        if (mIsSelect) {
            if(isSend){//是送礼礼簿
                if(mType==2){//需要收礼礼簿
                    ToastUtil.shortToast(mContext,"只能选择收礼礼簿");
                    return;
                }
            }else{//是收礼礼簿
                if(mType==1){//需要送礼礼簿
                    ToastUtil.shortToast(mContext,"只能选择送礼礼簿");
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data", entity);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        } else {
            if(Constants.isOtherReceiveBook(entity.getId())){
                ToastUtil.shortToast(mContext,"系统默认收礼礼簿不能编辑");
                return;
            }
            if(Constants.isOtherSendBook(entity.getId())){
                ToastUtil.shortToast(mContext,"系统默认送礼礼簿不能编辑");
                return;
            }
            Intent intent = new Intent(mContext, BookEditActivity.class);
            intent.putExtra("data",entity);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Two extra rows hold the section titles; the count assumes mDatas still holds exactly the
        // books split in the constructor.
        return mDatas.size()+2;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Position 0 is the receive title even when there are no receive books; in that case
        // position 1 becomes the send title.
        if(position==0)return ITEM_TYPES.TITLE_RECEIVE;
        if(position>0 && position<=mReceiveDatas.size())return ITEM_TYPES.DATA_RECEIVE;
        if(position==mReceiveDatas.size()+1)return ITEM_TYPES.TITLE_SEND;
        return ITEM_TYPES.DATA_SEND;
    }


    /**
     * Holds either the title text view or the row views (root, name, divider), depending on the
     * view type it was built for; the fields of the other kind stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mMainView;
        private TextView mTvName;
        private TextView mTvTitle;
        private View mLine;

        public ViewHolder(View view, boolean isItem) {
            this(view, -1, isItem);
        }

        public ViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            if (isItem) {
                switch (viewType){
                    // The title types use the title view; every other type uses the book row views.
                    case ITEM_TYPES.TITLE_RECEIVE:
                    case ITEM_TYPES.TITLE_SEND:
                        mTvTitle = itemView.findViewById(R.id.tv_title);
                        break;
                    default:
                        mMainView = itemView.findViewById(R.id.root_layout);
                        mTvName = itemView.findViewById(R.id.tv_name);
                        mLine = itemView.findViewById(R.id.line);
                        break;
                }
            }
        }
    }


    /**
     * Values returned by getAdapterItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    protected class ITEM_TYPES {
        public static final int TITLE_RECEIVE = 0;
        public static final int TITLE_SEND = 1;
        public static final int DATA_RECEIVE = 2;
        public static final int DATA_SEND = 3;
    }

}
