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
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Wraps its content child, a RecyclerView with a BaseRecyclerAdapter. Pulling down (not sideways)
 * while the content is at its top drags the header in; releasing past the header's height calls
 * onRefresh until stopRefresh. With load-more enabled, pulling up at the end of the content (or,
 * with auto load-more, scrolling to the end) calls onLoadMore until stopLoadMore. An empty view,
 * when set, is shown instead of the content while the adapter has no rows.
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
    private IHeaderCallBack mHeader;
    private View mEmptyView;
    private XRefreshViewListener mListener;

    private int mPinnedTime;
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

    private BaseRecyclerAdapter mWatchedAdapter;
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
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /** The app always passes true: a sideways move never starts a pull. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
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

    /** Called once, with a header that implements IHeaderCallBack. */
    public void setCustomHeaderView(View header) {
        mHeaderView = header;
        mHeader = (IHeaderCallBack) header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyOffset();
    }

    /** Called at most once. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        watchAdapter();
        updateEmptyView();
    }

    public void stopRefresh() {
        watchAdapter();
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.onStateFinish(true);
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
        if (Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        View target = visibleContent();
        if (dy > mTouchSlop && !mRefreshing && !mLoadingMore && !target.canScrollVertically(-1)) {
            mDrag = DRAG_DOWN;
        } else if (dy < -mTouchSlop && mPullLoadEnable && !mLoadingMore && !mRefreshing
                && !target.canScrollVertically(1)) {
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
            if (ready != mHeaderReady) {
                if (ready) {
                    mHeader.onStateReady();
                } else {
                    mHeader.onStateNormal();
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
                mHeader.onStateRefreshing();
                // The listener is always told true here, since this stub has no programmatic
                // startRefresh; in the XRefreshView library a refresh started by startRefresh
                // reports false.
                mListener.onRefresh(true);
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
        if (mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mRowsAtLoad = adapterRows();
        IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        // isSilence is always false here because this stub has no silent load-more mode; the
        // library passes true when silent load-more is turned on with setSilenceLoadMore.
        mListener.onLoadMore(false);
    }

    // ---------------------------------------------------------------- layout

    private int headerDistance() {
        int height = mHeaderView.getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                child.setTranslationY(Math.max(0, mOffset) - headerDistance());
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
                    mHeader.onStateNormal();
                }
            });
        }
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
        if (contentView().getAdapter() != mWatchedAdapter) {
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

    private RecyclerView contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mEmptyView) {
                return (RecyclerView) child;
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
        RecyclerView recycler = contentView();
        if (recycler != mScrollWatched) {
            mScrollWatched = recycler;
            recycler.addOnScrollListener(mAutoLoadListener);
        }
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recycler.getAdapter();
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
        return mWatchedAdapter != null ? mWatchedAdapter.getAdapterItemCount() : 0;
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        View content = contentView();
        // With no adapter yet nothing is known about the rows, so the content stays.
        boolean empty = mWatchedAdapter != null && adapterRows() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        content.setVisibility(empty ? GONE : VISIBLE);
    }

    /** The adapter's load-more view, if any (the app's implements IFooterCallBack). */
    private IFooterCallBack footerCallBack() {
        return mWatchedAdapter != null ? (IFooterCallBack) mWatchedAdapter.getCustomLoadMoreView() : null;
    }

    private void syncFooterShown() {
        IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            footer.show(mPullLoadEnable);
        }
    }
}
