package com.zalrovia.renqingzb.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's pager. Its name says that swiping can be turned off; no caller turns it off,
 * so it pages as a ViewPager does.
 */
public class ScrollControlViewPager extends ViewPager {

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
