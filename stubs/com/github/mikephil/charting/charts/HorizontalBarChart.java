// Stand-in for MPAndroidChart (com.github.mikephil.charting): a bar chart whose bars run left to right.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The x (category) axis runs up the left side, first group at the bottom; the values run across,
 * labelled along the top by the left y axis. Only what the app shows is drawn: no legend,
 * description, right axis, grid, shadow or grid background (the app turns these off), values
 * beside the bars. Zooming and dragging move the categories only (the app turns x scaling off).
 */
public class HorizontalBarChart extends View {
    private BarData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private String noDataText;
    private int noDataTextColor;
    private float extraLeftOffset, extraRightOffset;

    // Zoom (>= 1) and pan of the categories, in screen pixels upward.
    private float zoomY = 1, transY;
    private float phaseY = 1;
    private ValueAnimator animator;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final List<float[]> barRects = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean moved;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float prev = detector.getPreviousSpanY();
                zoom(1, prev > 0 ? detector.getCurrentSpanY() / prev : 1, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Call after BarData.notifyDataChanged. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Places the bars side by side, one group per entry index (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Zooms the categories by scaleY around the view's y; scaleX is ignored (x scaling is off). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float fy = Math.max(1, zoomY * scaleY) / zoomY;
        float u = content.bottom - y;
        transY = (u + transY) * fy - u;
        zoomY *= fy;
        invalidate();
    }

    /** Bars grow from the value axis' start over this time. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    // The app sets these to what this chart always does.
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** The x range comes from the x axis' limits, which the app always sets. */
    public void setFitBars(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    /** Extra room left of the content, in dp. */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    /** Extra room right of the content, in dp (room for the values of the longest bars). */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    // ---- drawing ----

    private float px(float value) {
        return content.left + (value - yMin) / (yMax - yMin) * content.width();
    }

    private float py(float x) {
        return content.bottom - ((x - xMin) / (xMax - xMin) * content.height() * zoomY - transY);
    }

    private void style(ComponentBase c) {
        paint.setTypeface(c.getTypeface());
        paint.setTextSize(c.getTextSize() * density);
        paint.setColor(c.getTextColor());
        paint.setStyle(Paint.Style.FILL);
    }

    private float textHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Baseline that centres the current paint's text on y. */
    private float centred(float y) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return y - (fm.ascent + fm.descent) / 2f;
    }

    /**
     * Label values of an axis over [min, max]: forced, exactly the label count evenly spread;
     * else one per granularity step, doubled until labels needing room px fit on length px.
     */
    private static List<Float> labelValues(AxisBase axis, float min, float max, float length, float room) {
        List<Float> out = new ArrayList<>();
        if (axis.isForceLabelsEnabled()) {
            int count = axis.getLabelCount();
            for (int i = 0; i < count; i++) {
                out.add(min + i * (max - min) / (count - 1));
            }
            return out;
        }
        float step = axis.getGranularity();
        while ((max - min) / step * room > length) {
            step *= 2;
        }
        float first = (float) Math.ceil(min / step) * step;
        for (int i = 0; ; i++) {
            float v = first + i * step;
            if (axis.isCenterAxisLabelsEnabled()) {
                v += step / 2;
            }
            if (v > max + step * 1e-4f || i > 1000) {
                break;
            }
            out.add(v);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barRects.clear();
        if (data == null) {
            paint.setTypeface(null);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, centred(getHeight() / 2f), paint);
            return;
        }

        // Ranges: the app sets the x limits and the value axis' minimum.
        xMin = xAxis.getAxisMinimum();
        xMax = xAxis.getAxisMaximum();
        yMin = axisLeft.getAxisMinimum();
        yMax = data.getYMax() > yMin ? data.getYMax() : yMin + 1;

        // Content area: view minus padding, extra offsets and axis labels.
        content.set(getPaddingLeft() + extraLeftOffset * density, getPaddingTop(),
                getWidth() - getPaddingRight() - extraRightOffset * density, getHeight() - getPaddingBottom());
        style(axisLeft);
        content.top += textHeight() + axisLeft.getYOffset() * density;
        style(xAxis);
        float xLabelHeight = textHeight();
        List<Float> xLabels = labelValues(xAxis, xMin, xMax, content.height() * zoomY, xLabelHeight * 1.2f);
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        List<String> xTexts = new ArrayList<>();
        float xLabelRoom = 0;
        for (float v : xLabels) {
            String text = xAxis.getValueFormatter().getFormattedValue(v);
            xTexts.add(text);
            float w = paint.measureText(text);
            xLabelRoom = Math.max(xLabelRoom,
                    (float) (Math.abs(w * Math.cos(angle)) + Math.abs(xLabelHeight * Math.sin(angle))));
        }
        content.left += xLabelRoom;
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        transY = Math.max(0, Math.min(content.height() * (zoomY - 1), transY));

        // Bars, clipped to the content.
        canvas.save();
        canvas.clipRect(content);
        float half = data.getBarWidth() / 2 / (xMax - xMin) * content.height() * zoomY;
        float base = content.left;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cy = py(e.getX());
                float end = px(e.getY() * phaseY);
                float[] r = {Math.min(base, end), cy - half, Math.max(base, end), cy + half, e.getY()};
                barRects.add(r);
                canvas.drawRect(r[0], r[1], r[2], r[3], paint);
            }
        }
        canvas.restore();

        // Axis lines.
        paint.setStrokeWidth(Math.max(1, density));
        paint.setColor(Color.GRAY);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        canvas.drawLine(content.left, content.top, content.right, content.top, paint);

        // Category labels left of the content, turned about their right end.
        style(xAxis);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < xLabels.size(); i++) {
            float y = py(xLabels.get(i));
            if (y < content.top - 1 || y > content.bottom + 1) {
                continue;
            }
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), content.left, y);
            canvas.drawText(xTexts.get(i), content.left, centred(y), paint);
            canvas.restore();
        }

        // Value labels above the content.
        style(axisLeft);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = content.top - axisLeft.getYOffset() * density - paint.getFontMetrics().descent;
        for (float v : labelValues(axisLeft, yMin, yMax, content.width(), 0)) {
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v), px(v), baseline, paint);
        }

        // Values beside each bar.
        paint.setTypeface(data.getValueTypeface());
        paint.setTextSize(data.getValueTextSize() * density);
        paint.setColor(data.getValueTextColor());
        float gap = 4 * density;
        for (float[] r : barRects) {
            float cy = (r[1] + r[3]) / 2;
            if (cy < content.top || cy > content.bottom) {
                continue;
            }
            float value = r[4];
            boolean positive = value >= 0;
            paint.setTextAlign(positive ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(data.getValueFormatter().getFormattedValue(value),
                    positive ? r[2] + gap : r[0] - gap, centred(cy), paint);
        }
    }

    // ---- touch: drag the categories when zoomed, pinch to zoom them ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = lastY = y;
                moved = false;
                if (getParent() != null && zoomY > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                moved = true;
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()
                        && (moved || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    moved = true;
                    transY += y - lastY;
                    invalidate();
                }
                lastY = y;
                return true;
            default:
                return true;
        }
    }
}
