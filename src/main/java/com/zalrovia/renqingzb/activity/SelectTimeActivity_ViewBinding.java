/*
 * Binds SelectTimeActivity's arrow images, title layout, solar and lunar labels and calendar to
 * the activity's fields. The activity wires its own clicks, so this class keeps no listeners. The
 * constructor throws if a required view is missing or has the wrong type, and unbind nulls the six
 * fields and throws on a second call.
 */
package com.zalrovia.renqingzb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.othershe.calendarview.weiget.CalendarView;
import com.zalrovia.renqingzb.R;

public class SelectTimeActivity_ViewBinding implements Unbinder {
  private SelectTimeActivity target;

  @UiThread
  public SelectTimeActivity_ViewBinding(SelectTimeActivity target) {
    // This form searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTimeActivity_ViewBinding(SelectTimeActivity target, View source) {
    this.target = target;

    target.mIvPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'mIvPrevious'", ImageView.class);
    target.mIvNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mTvSolar = Utils.findRequiredViewAsType(source, R.id.tv_solar, "field 'mTvSolar'", TextView.class);
    target.mTvLunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'mTvLunar'", TextView.class);
    // CalendarView comes from the calendar library and is checked by type like the other views.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeActivity target = this.target;
    // The target is cleared straight after this check, so a second unbind throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPrevious = null;
    target.mIvNext = null;
    target.mLayoutTitle = null;
    target.mTvSolar = null;
    target.mTvLunar = null;
    target.mCalendar = null;
  }
}
