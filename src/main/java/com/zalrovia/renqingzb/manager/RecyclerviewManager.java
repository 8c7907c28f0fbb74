/*
 * Static helpers that read scroll state from a RecyclerView whose layout manager is a
 * LinearLayoutManager; any other layout manager fails the cast.
 */
package com.zalrovia.renqingzb.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class RecyclerviewManager {
    /**
     * Estimates the scroll offset by assuming every item has the first visible item's height:
     * position 3, height 200 and top -50 give 650.
     */
    public static  int getScollYDistance(RecyclerView rv) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)rv.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        Log.e("refresh","itemHeight="+itemHeight+"  getTop="+firstVisibleChildView.getTop());
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    public static  int getFirstVisableItemPosition(RecyclerView rv) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)rv.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }
}
