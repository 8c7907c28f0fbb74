package com.zalrovia.renqingzb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "get code" button of the phone-code screens. start() runs a 60 s countdown during which
 * the view is disabled (so its click listener does not fire) and shows the seconds left; then
 * the original text, color and clickability come back.
 */
public class CountDownTextView extends TextView {

    private static final int COUNT_SECONDS = 60;

    private int mNormalColor;
    private int mCountingColor;
    private boolean mHasColors;
    private int mSecondsLeft;
    private CharSequence mNormalText;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                finish();
            } else {
                setText(mSecondsLeft + "s后重新获取");
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param normalColorRes   color resource of the idle text
     * @param countingColorRes color resource of the text while counting down
     */
    public void setCountDownColor(int normalColorRes, int countingColorRes) {
        mNormalColor = getResources().getColor(normalColorRes);
        mCountingColor = getResources().getColor(countingColorRes);
        mHasColors = true;
        if (mSecondsLeft <= 0) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mCountingColor);
        }
    }

    /**
     * Starts the countdown; a call while one is running is ignored.
     */
    public void start() {
        if (mSecondsLeft > 0) {
            return;
        }
        mNormalText = getText();
        mSecondsLeft = COUNT_SECONDS;
        setEnabled(false);
        if (mHasColors) {
            setTextColor(mCountingColor);
        }
        setText(mSecondsLeft + "s后重新获取");
        postDelayed(mTick, 1000);
    }

    private void finish() {
        removeCallbacks(mTick);
        mSecondsLeft = 0;
        setText(mNormalText);
        setEnabled(true);
        if (mHasColors) {
            setTextColor(mNormalColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSecondsLeft > 0) {
            finish();
        }
        super.onDetachedFromWindow();
    }
}
