// Stand-in for the XRefreshView library (com.andview.refreshview): the RecyclerView adapter base.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support RecyclerView.Adapter whose subclasses describe only their own rows
 * (getAdapterItemCount, getAdapterItemViewType, onCreateViewHolder/onBindViewHolder with
 * isItem = true). When a load-more view is set, it is shown as one extra row after them; that row
 * gets its holder from getViewHolder(View) and is never bound by the subclass.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** View type of the footer row; the subclasses use small non-negative types. */
    private static final int TYPE_FOOTER = -0x7f00;

    private View mCustomLoadMoreView;

    /** Wraps a view that is not one of the subclass's own rows (the footer). */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** The number of the subclass's own rows, without the footer. */
    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Shows the view as the last row. The XRefreshView around the list tells it the load-more
     * state when it implements IFooterCallBack.
     */
    public void setCustomLoadMoreView(View footerView) {
        mCustomLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return mCustomLoadMoreView;
    }

    private boolean isFooter(int position) {
        return mCustomLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (mCustomLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer view is one object, so each footer holder gets its own box and the view
            // moves into the box being bound.
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return getViewHolder(box);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isFooter(position)) {
            FrameLayout box = (FrameLayout) holder.itemView;
            if (mCustomLoadMoreView.getParent() != box) {
                if (mCustomLoadMoreView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomLoadMoreView.getParent()).removeView(mCustomLoadMoreView);
                }
                box.addView(mCustomLoadMoreView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        onBindViewHolder(holder, position, true);
    }
}
