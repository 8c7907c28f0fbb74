/*
 * Connects Vip2Activity's three view fields and its back and tv_record click methods to views
 * under a root, and undoes this in unbind. Lookups are required, so a missing id throws at bind
 * time. Clicks pass through DebouncingOnClickListener before calling back or buyRecord. The two
 * clickable views are kept in fields so their listeners can be detached.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class Vip2Activity_ViewBinding implements Unbinder {
    private Vip2Activity target;

    private View view2131296416;
    private View view2131296820;

    @UiThread
    public Vip2Activity_ViewBinding(Vip2Activity target) {
        // The decor view serves as the search root for the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Vip2Activity_ViewBinding(final Vip2Activity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // layout_bottom is bound as a plain View, so no cast is needed.
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mTvPriceDes = Utils.findRequiredViewAsType(source, R.id.tv_price_des, "field 'mTvPriceDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view2131296416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'buyRecord'");
        view2131296820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyRecord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Vip2Activity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
        target.mLayoutBottom = null;
        target.mTvPriceDes = null;

        // Detaching both listeners drops the references they hold to the activity.
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
        view2131296820.setOnClickListener(null);
        view2131296820 = null;
    }
}
