/*
 * Each label gets an equal horizontal band of the view's height, and a touch picks a label from
 * its Y. mChoose links the two halves: onTouchEvent sets or clears it and calls invalidate, and
 * onDraw paints that band red and bold. The listener and the hint TextView are told only when the
 * chosen index changes, so a drag across the bar gives one callback per label crossed. setLetters
 * swaps the labels and clears the choice.
 */
package com.zalrovia.renqingzb.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside the contact and record lists. It draws the letters top to bottom,
 * reports the letter under the finger while it is touched, and shows that letter in the hint
 * TextView (hidden again when the finger lifts).
 */
public class SideBar extends View {

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int CHOSEN = Color.parseColor("#E8473B");
    private static final int NORMAL = Color.parseColor("#666666");

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] mLetters = DEFAULT_LETTERS;
    /**
     * -1 means no label is chosen; it matches no index, so every label draws in NORMAL.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp in pixels: scaledDensity includes the user's font scale, so a scaledDensity of 2.0
        // gives 24 px text.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param hint the big letter shown in the middle of the list while the bar is touched
     */
    public void setTextView(TextView hint) {
        mTextDialog = hint;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the letters; null entries are skipped, and a null array brings back A–Z and #.
     */
    public void setLetters(String[] letters) {
        if (letters == null) {
            mLetters = DEFAULT_LETTERS;
        } else {
            List<String> list = new ArrayList<>();
            for (String letter : letters) {
                if (letter != null) {
                    list.add(letter);
                }
            }
            // Can be empty after the nulls are dropped; then onDraw draws nothing and onTouchEvent
            // declines every touch.
            mLetters = list.toArray(new String[0]);
        }
        // The old index could be past the new end or point at a different label.
        mChoose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // E.g. a height of 540 px and the 27 default labels give bands of 20 px.
        float cellHeight = (float) getHeight() / mLetters.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the glyphs in the band (ascent is negative): with a band of 20, ascent -11 and
        // descent 3, the baseline sits at (20 + 11 - 3) / 2 = 14, so the text's middle lands at
        // 10.
        float baselineOffset = (cellHeight - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? CHOSEN : NORMAL);
            mPaint.setFakeBoldText(i == mChoose);
            // X is the view's middle because the paint aligns text on its centre.
            canvas.drawText(mLetters[i], getWidth() / 2f, cellHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        // E.g. Y 105 in a 540 px view with 27 labels gives 105 / 540 * 27 = 5.25, truncated to 5,
        // "F"; a Y below the bottom gives 27 or more and is ignored below.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Out-of-range positions keep the previous choice, and a repeat of the same index
                // does nothing.
                if (index != mChoose && index >= 0 && index < mLetters.length) {
                    mChoose = index;
                    if (mTextDialog != null) {
                        mTextDialog.setText(mLetters[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every action, the down included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
