// Stand-in for the AndroidPicker library (cn.qqtheme.framework): one wheel (a NumberPicker) with a styled divider.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    /** The lines above and below the chosen item. */
    public static class DividerConfig {
        private int color;
        private float ratio;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        /** The share of the wheel's width left out of the lines, half at each end (0 = full width). */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }

    private DividerConfig divider;
    private final Paint paint = new Paint();

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            // Hides the platform's own divider; onDraw draws the configured one.
            setSelectionDividerHeight(0);
        }
    }

    public void setDividerConfig(DividerConfig config) {
        divider = config;
        invalidate();
    }

    /** The items' colour (on Android 10 and later; older ones keep the theme's). */
    public void setItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = getWidth() * divider.ratio / 2;
        paint.setColor(divider.color);
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        // The chosen item is the middle one of the three shown.
        for (int i = 1; i <= 2; i++) {
            float y = getHeight() * i / 3f;
            canvas.drawLine(inset, y, getWidth() - inset, y, paint);
        }
    }
}
