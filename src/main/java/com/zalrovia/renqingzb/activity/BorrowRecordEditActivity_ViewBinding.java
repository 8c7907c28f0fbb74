/*
 * Attaches BorrowRecordEditActivity's view fields to views found under a root view, and routes
 * clicks on seven views to delete, save, selectType, back, selectPerson, relation and selectTime.
 * Each click listener is a DebouncingOnClickListener, which ignores a click that follows another
 * too closely, so a quick double tap on OK does not call save twice. The clicked views are kept in
 * fields so that unbind can remove their listeners and clear the activity's view fields; unbind
 * may run only once.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.renqingzb.R;

public class BorrowRecordEditActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private BorrowRecordEditActivity target;

    /**
     * Views that received click listeners, held only so that unbind can detach them.
     */
    private View view2131296623;
    private View view2131296423;
    private View view2131296550;
    private View view2131296783;
    private View view2131296540;
    private View view2131296531;
    private View view2131296543;

    /**
     * Binds against the activity's decor view, so any view in its window can be found.
     */
    @UiThread
    public BorrowRecordEditActivity_ViewBinding(BorrowRecordEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BorrowRecordEditActivity_ViewBinding(final BorrowRecordEditActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // iv_del serves both as the mIvDel field and as the delete trigger, so it is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.iv_del, "field 'mIvDel' and method 'delete'");
        target.mIvDel = Utils.castView(view, R.id.iv_del, "field 'mIvDel'", ImageView.class);
        view2131296423 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AutoCompleteTextView.class);
        target.mTvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'mTvRelation'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", TextView.class);
        target.mLayoutRecord = Utils.findRequiredView(source, R.id.layout_record, "field 'mLayoutRecord'");
        // tv_ok is likewise found once, then used both as the mTvOk field and as the save trigger.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'save'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        view2131296783 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        // The remaining click targets have no field on the activity; only their listener is wired.
        view = Utils.findRequiredView(source, R.id.layout_type, "method 'selectType'");
        view2131296550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectType();
            }
        });
        view = Utils.findRequiredView(source, R.id.return_btn, "method 'back'");
        view2131296623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_select, "method 'selectPerson'");
        view2131296540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPerson();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_relation, "method 'relation'");
        view2131296531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.relation();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_time, "method 'selectTime'");
        view2131296543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectTime();
            }
        });
    }

    /**
     * Clears the view fields first, then detaches each stored listener so the views stop calling
     * into the activity; a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        BorrowRecordEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so any later call fails the check above.
        this.target = null;

        target.mTvTitle = null;
        target.mIvDel = null;
        target.mTvType = null;
        target.mTvName = null;
        target.mTvRelation = null;
        target.mTvTime = null;
        target.mTvMoney = null;
        target.mTvRemarks = null;
        target.mLayoutRecord = null;
        target.mTvOk = null;

        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        view2131296783.setOnClickListener(null);
        view2131296783 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
        view2131296623.setOnClickListener(null);
        view2131296623 = null;
        view2131296540.setOnClickListener(null);
        view2131296540 = null;
        view2131296531.setOnClickListener(null);
        view2131296531 = null;
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
    }
}
