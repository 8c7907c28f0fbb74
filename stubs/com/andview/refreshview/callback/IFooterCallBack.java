// Stand-in for the XRefreshView library (com.andview.refreshview): load-more footer callbacks.
package com.andview.refreshview.callback;

/**
 * A footer view given to BaseRecyclerAdapter.setCustomLoadMoreView that implements this is told
 * the state of load-more by the XRefreshView around the list.
 */
public interface IFooterCallBack {
    /** Pulled up past the load distance: releasing now loads more. */
    void onStateReady();

    /** Load-more is running. */
    void onStateRefreshing();

    /** Load-more ended (stopLoadMore); hideFooter asks the footer to hide itself. */
    void onStateFinish(boolean hideFooter);

    /** Load-more ended without adding a row: the list is complete for now. */
    void onStateComplete();

    /** Load-more is enabled (true) or not (false) on the XRefreshView. */
    void show(boolean show);
}
