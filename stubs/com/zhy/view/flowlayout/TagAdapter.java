// Stand-in for the FlowLayout library (com.zhy.view.flowlayout): makes the tag views of a
// TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view of one tag; parent is the layout it will be added to. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
