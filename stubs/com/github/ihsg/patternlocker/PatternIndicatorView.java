// Stand-in for the PatternLocker library (com.github.ihsg.patternlocker): the small 3x3 grid shown above the lock.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A small picture of the 3x3 grid (the app never hands it a pattern, so all cells show empty). */
public class PatternIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - 3 * cell) / 2, top = (getHeight() - 3 * cell) / 2;
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (int id = 0; id < 9; id++) {
            canvas.drawCircle(left + (id % 3 + 0.5f) * cell, top + (id / 3 + 0.5f) * cell, cell * 0.3f, paint);
        }
    }
}
