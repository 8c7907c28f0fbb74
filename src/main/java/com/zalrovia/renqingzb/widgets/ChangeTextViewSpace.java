package com.zalrovia.renqingzb.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with extra space between its letters, given in px by setSpacing; it applies to the
 * text set before and after.
 */
public class ChangeTextViewSpace extends TextView {

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param spacing the space between letters in px
     */
    public void setSpacing(float spacing) {
        // Letter spacing is measured in em, the text size. Below API 21 (minSdk 19) the text
        // keeps its normal spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getTextSize() > 0) {
            setLetterSpacing(spacing / getTextSize());
        }
    }
}
