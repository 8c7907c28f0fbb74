// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): page change events.
package com.bigkoo.convenientbanner.listener;

import android.support.v7.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /** index is the page's place in the data list (0-based). */
    void onPageSelected(int index);
}
