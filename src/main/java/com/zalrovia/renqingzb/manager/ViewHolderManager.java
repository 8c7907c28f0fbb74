/*
 * Caches child-view lookups in a SparseArray stored as the parent view's tag, so repeated get
 * calls for one id skip findViewById; the tag must be unset or already hold such an array.
 */
package com.zalrovia.renqingzb.manager;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderManager {
    public static <T extends View> T get(View view,int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
