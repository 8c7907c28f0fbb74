// Stand-in for the XRefreshView library (com.andview.refreshview): header state callbacks.
package com.andview.refreshview.callback;

/**
 * A header view given to XRefreshView.setCustomHeaderView that implements this is told the
 * state of the pull-down.
 */
public interface IHeaderCallBack {
    /** Pulled less than the refresh distance, or back at rest. */
    void onStateNormal();

    /** Pulled past the refresh distance: releasing now refreshes. */
    void onStateReady();

    /** Released past the refresh distance: the refresh is running. */
    void onStateRefreshing();

    /** The refresh ended (stopRefresh). */
    void onStateFinish(boolean success);
}
