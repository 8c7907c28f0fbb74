// Stand-in for the XRefreshView library (com.andview.refreshview): pull-down refresh and
// load-more around one content view.
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Wraps its content child (a RecyclerView in this app). Pulling down while the content is at its
 * top drags a header in; releasing past the header's height calls onRefresh until stopRefresh.
 * With load-more enabled, pulling up at the end of the content (or, with auto load-more, scrolling
 * to the end) calls onLoadMore until stopLoadMore. An empty view, when set, is shown instead of
 * the content while the content's adapter has no rows.
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;
    /** Finger travel is halved on the way to the header offset. */
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private View mHeaderView;
    private View mEmptyView;
    private XRefreshViewListener mListener;

    private int mPinnedTime = 0;
    private boolean mMoveForHorizontal = false;
    private boolean mPullLoadEnable = false;
    private boolean mReleaseToLoadMore = true;
    private boolean mAutoLoadMore = false;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private int mRowsAtLoad;
    private boolean mHeaderReady;
    private boolean mFooterReady;

    /** Pull-down distance (header shown) or, negative, pull-up distance. */
    private float mOffset;
    private ValueAnimator mAnimator;
    private int mDrag = DRAG_NONE;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    private RecyclerView.Adapter mWatchedAdapter;
    private RecyclerView mScrollWatched;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            syncWithAdapter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            syncWithAdapter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            syncWithAdapter();
        }
    };

    private final RecyclerView.OnScrollListener mAutoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mAutoLoadMore && mPullLoadEnable && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
        // Added before the children from XML, so the content comes after the header.
        setCustomHeaderView(new DefaultHeader(context));
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = Math.max(0, pinnedTime);
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        watchAdapter();
        syncFooterShown();
    }

    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        watchAdapter();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
        watchAdapter();
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyOffset();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            emptyView.setVisibility(GONE);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        watchAdapter();
        updateEmptyView();
    }

    public void stopRefresh() {
        watchAdapter();
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) mHeaderView).onStateFinish(true);
        }
        // The finished header stays in place for the pinned time, then slides away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing && mDrag == DRAG_NONE) {
                    animateOffsetTo(0, true);
                }
            }
        }, mPinnedTime);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        watchAdapter();
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            if (adapterRows() <= mRowsAtLoad) {
                footer.onStateComplete();
            } else {
                footer.onStateFinish(hideFooter);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDrag != DRAG_NONE || startDrag(ev);
            default:
                return mDrag != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Taken even when no child wants it, so the moves that follow come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE && !startDrag(ev)) {
                    return true;
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                onDragBy(dy * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        watchAdapter();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastY = mDownY;
        mDrag = DRAG_NONE;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        View target = visibleContent();
        if (dy > mTouchSlop && !mRefreshing && !mLoadingMore
                && (target == null || !target.canScrollVertically(-1))) {
            mDrag = DRAG_DOWN;
        } else if (dy < -mTouchSlop && mPullLoadEnable && !mLoadingMore && !mRefreshing
                && (target == null || !target.canScrollVertically(1))) {
            mDrag = DRAG_UP;
        } else {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The move that starts the drag counts too (past the slop), since an intercepted move
        // does not reach onTouchEvent.
        float from = mDrag == DRAG_DOWN ? mDownY + mTouchSlop : mDownY - mTouchSlop;
        mLastY = ev.getY();
        onDragBy((ev.getY() - from) * DRAG_RATE);
        return true;
    }

    private void onDragBy(float delta) {
        if (mDrag == DRAG_DOWN) {
            mOffset = Math.max(0, mOffset + delta);
            applyOffset();
            boolean ready = mOffset >= headerDistance();
            if (ready != mHeaderReady && mHeaderView instanceof IHeaderCallBack) {
                if (ready) {
                    ((IHeaderCallBack) mHeaderView).onStateReady();
                } else {
                    ((IHeaderCallBack) mHeaderView).onStateNormal();
                }
            }
            mHeaderReady = ready;
        } else if (mDrag == DRAG_UP) {
            mOffset = Math.min(0, mOffset + delta);
            applyOffset();
            if (!mReleaseToLoadMore) {
                // Without release-to-load, reaching the end and pulling is enough.
                startLoadMore();
                return;
            }
            boolean ready = -mOffset >= headerDistance();
            IFooterCallBack footer = footerCallBack();
            if (ready && !mFooterReady && footer != null) {
                footer.onStateReady();
            }
            mFooterReady = ready;
        }
    }

    private void onRelease() {
        int drag = mDrag;
        mDrag = DRAG_NONE;
        if (drag == DRAG_DOWN) {
            if (mOffset >= headerDistance()) {
                mRefreshing = true;
                mHeaderReady = false;
                animateOffsetTo(headerDistance(), false);
                if (mHeaderView instanceof IHeaderCallBack) {
                    ((IHeaderCallBack) mHeaderView).onStateRefreshing();
                }
                if (mListener != null) {
                    mListener.onRefresh(true);
                }
            } else {
                animateOffsetTo(0, true);
            }
        } else if (drag == DRAG_UP) {
            boolean load = mFooterReady;
            mFooterReady = false;
            animateOffsetTo(0, false);
            if (load) {
                startLoadMore();
            }
        }
    }

    private void startLoadMore() {
        if (mLoadingMore || mRefreshing || !mPullLoadEnable) {
            return;
        }
        mLoadingMore = true;
        mRowsAtLoad = adapterRows();
        IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    // ---------------------------------------------------------------- layout

    private int headerDistance() {
        int height = mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                int height = child.getMeasuredHeight() > 0 ? child.getMeasuredHeight() : headerDistance();
                child.setTranslationY(Math.max(0, mOffset) - height);
            } else {
                child.setTranslationY(mOffset);
            }
        }
    }

    private void animateOffsetTo(float target, final boolean toRest) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        if (toRest) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHeaderReady = false;
                    if (mHeaderView instanceof IHeaderCallBack) {
                        ((IHeaderCallBack) mHeaderView).onStateNormal();
                    }
                }
            });
        }
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
        if (contentView() instanceof RecyclerView
                && ((RecyclerView) contentView()).getAdapter() != mWatchedAdapter) {
            // The adapter was set or replaced since the last look.
            post(new Runnable() {
                @Override
                public void run() {
                    watchAdapter();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchAdapter();
    }

    // ---------------------------------------------------------------- content and adapter

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mEmptyView) {
                return child;
            }
        }
        return null;
    }

    private View visibleContent() {
        if (mEmptyView != null && mEmptyView.getVisibility() == VISIBLE) {
            return mEmptyView;
        }
        return contentView();
    }

    private void watchAdapter() {
        View content = contentView();
        RecyclerView recycler = content instanceof RecyclerView ? (RecyclerView) content : null;
        if (recycler != mScrollWatched) {
            if (mScrollWatched != null) {
                mScrollWatched.removeOnScrollListener(mAutoLoadListener);
            }
            mScrollWatched = recycler;
            if (recycler != null) {
                recycler.addOnScrollListener(mAutoLoadListener);
            }
        }
        RecyclerView.Adapter adapter = recycler != null ? recycler.getAdapter() : null;
        if (adapter != mWatchedAdapter) {
            if (mWatchedAdapter != null) {
                mWatchedAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mWatchedAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
            syncWithAdapter();
        }
    }

    private void syncWithAdapter() {
        syncFooterShown();
        updateEmptyView();
    }

    private int adapterRows() {
        if (mWatchedAdapter instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) mWatchedAdapter).getAdapterItemCount();
        }
        return mWatchedAdapter != null ? mWatchedAdapter.getItemCount() : 0;
    }

    private void updateEmptyView() {
        View content = contentView();
        if (mEmptyView == null || content == null) {
            return;
        }
        // With no adapter yet nothing is known about the rows, so the content stays.
        boolean empty = mWatchedAdapter != null && adapterRows() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        content.setVisibility(empty ? GONE : VISIBLE);
    }

    private View footerView() {
        if (mWatchedAdapter instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) mWatchedAdapter).getCustomLoadMoreView();
        }
        return null;
    }

    private IFooterCallBack footerCallBack() {
        View footer = footerView();
        return footer instanceof IFooterCallBack ? (IFooterCallBack) footer : null;
    }

    private void syncFooterShown() {
        View footer = footerView();
        if (footer instanceof IFooterCallBack) {
            ((IFooterCallBack) footer).show(mPullLoadEnable);
        } else if (footer != null) {
            footer.setVisibility(mPullLoadEnable ? VISIBLE : GONE);
        }
    }

    /** The header used until setCustomHeaderView is called: a line of text for each state. */
    private static class DefaultHeader extends TextView implements IHeaderCallBack {
        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            onStateNormal();
        }

        @Override
        public void onStateNormal() {
            setText("下拉刷新");
        }

        @Override
        public void onStateReady() {
            setText("松开刷新");
        }

        @Override
        public void onStateRefreshing() {
            setText("正在刷新...");
        }

        @Override
        public void onStateFinish(boolean success) {
            setText(success ? "刷新成功" : "刷新失败");
        }
    }
}
