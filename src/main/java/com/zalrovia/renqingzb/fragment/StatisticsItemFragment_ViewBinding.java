/*
 * Binds the chart view from the fragment's layout into the fragment's mHbar field and clears it
 * again on unbind.
 */
package com.zalrovia.renqingzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zalrovia.renqingzb.R;

public class StatisticsItemFragment_ViewBinding implements Unbinder {
  private StatisticsItemFragment target;

  @UiThread
  public StatisticsItemFragment_ViewBinding(StatisticsItemFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with id hbar or if that view is not a HorizontalBarChart.
    target.mHbar = Utils.findRequiredViewAsType(source, R.id.hbar, "field 'mHbar'", HorizontalBarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsItemFragment target = this.target;
    // A second unbind fails because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHbar = null;
  }
}
