/*
 * Binds HomeTimeFragment's three view fields and wires clicks on tv_operate to the fragment's add
 * method. unbind clears both of these, and may run only once per binding.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.zalrovia.renqingzb.R;

public class HomeTimeFragment_ViewBinding implements Unbinder {
    private HomeTimeFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View viewTvOperate;

    @UiThread
    public HomeTimeFragment_ViewBinding(final HomeTimeFragment target, View source) {
        this.target = target;

        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mRefreshView'", XRefreshView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
        View view;
        view = Utils.findRequiredView(source, R.id.tv_operate, "method 'add'");
        viewTvOperate = view;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // does not run add twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.add();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTimeFragment target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshView = null;
        target.mRecyclerView = null;
        target.mLayoutEmpty = null;

        // Removing the listener drops the view's reference to the fragment, which the anonymous
        // listener held through target.
        viewTvOperate.setOnClickListener(null);
        viewTvOperate = null;
    }
}
