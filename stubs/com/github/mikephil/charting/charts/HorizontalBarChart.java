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
 * The x (category) axis runs up the side, first group at the bottom; the values run across. The
 * left y axis is labelled along the top and the right one along the bottom.
 */
public class HorizontalBarChart extends View {
    private BarData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private boolean pinchZoom, drawBarShadow, drawGridBackground, fitBars;
    private boolean drawValueAboveBar = true;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.GRAY;
    private float extraLeftOffset, extraRightOffset;
    private boolean scaleXEnabled = true, scaleYEnabled = true, touchEnabled = true, dragEnabled = true;

    // Zoom (>= 1) and pan of the content, in screen directions.
    private float zoomX = 1, zoomY = 1, transX, transY;
    private float phaseY = 1;
    private ValueAnimator animator;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final List<float[]> barRects = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float fx = f, fy = f;
                if (!pinchZoom) {
                    fx = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1;
                    fy = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1;
                }
                zoom(scaleXEnabled ? fx : 1, scaleYEnabled ? fy : 1, detector.getFocusX(), detector.getFocusY());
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
        notifyDataSetChanged();
    }

    /** Call after the data changed (after BarData.notifyDataChanged). */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Places the bars side by side, one group per entry index (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) {
            return;
        }
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Zooms by these factors (screen directions) around the point (x, y) of the view. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float fx = Math.max(1, zoomX * scaleX) / zoomX;
        float fy = Math.max(1, zoomY * scaleY) / zoomY;
        float p = x - content.left;
        transX = p - (p - transX) * fx;
        float u = content.bottom - y;
        transY = (u + transY) * fy - u;
        zoomX *= fx;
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

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    /** Without set axis limits, the x range takes in the whole width of the outer bars. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Extra room left of the content, in dp. */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    /** Extra room right of the content, in dp (room for the values of the longest bars). */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    // ---- drawing ----

    private float px(float value) {
        return content.left + (value - yMin) / (yMax - yMin) * content.width() * zoomX + transX;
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

    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1;
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / mag;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag);
    }

    /** Label values of an axis over [min, max] shown on length px, each label needing room px. */
    private static List<Float> labelValues(AxisBase axis, float min, float max, float length, float room) {
        List<Float> out = new ArrayList<>();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                float v = min + i * step;
                if (axis.isCenterAxisLabelsEnabled()) {
                    if (i == count - 1) {
                        break;
                    }
                    v += step / 2;
                }
                out.add(v);
            }
            return out;
        }
        float step = axis.getGranularity() > 0 ? axis.getGranularity() : niceStep((max - min) / (count - 1));
        if (step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        while (room > 0 && (max - min) / step * room > length) {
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
        if (data == null || data.getEntryCount() == 0) {
            paint.setTypeface(null);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, centred(getHeight() / 2f), paint);
            }
            return;
        }

        // Ranges.
        float barWidth = data.getBarWidth();
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : data.getXMin() - (fitBars ? barWidth / 2 : 0);
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : data.getXMax() + (fitBars ? barWidth / 2 : 0);
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0, data.getYMin());
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : data.getYMax();
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // Content area: view minus padding, extra offsets, legend and axis labels.
        content.set(getPaddingLeft() + extraLeftOffset * density, getPaddingTop(),
                getWidth() - getPaddingRight() - extraRightOffset * density, getHeight() - getPaddingBottom());
        float[] legendSize = legend.isEnabled() ? legendSize() : null;
        if (legendSize != null && !legend.isDrawInsideEnabled()) {
            float room = legendSize[1] + legend.getYOffset() * density;
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                content.bottom -= room;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top += room;
            }
        }
        if (axisLeft.isEnabled()) {
            style(axisLeft);
            content.top += textHeight() + axisLeft.getYOffset() * density;
        }
        if (axisRight.isEnabled()) {
            style(axisRight);
            content.bottom -= textHeight() + axisRight.getYOffset() * density;
        }
        style(xAxis);
        float xLabelHeight = textHeight();
        List<Float> xLabels = labelValues(xAxis, xMin, xMax, content.height() * zoomY, xLabelHeight * 1.2f);
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float xLabelRoom = 0;
        for (float v : xLabels) {
            float w = paint.measureText(xAxis.getValueFormatter().getFormattedValue(v));
            xLabelRoom = Math.max(xLabelRoom,
                    (float) (Math.abs(w * Math.cos(angle)) + Math.abs(xLabelHeight * Math.sin(angle))));
        }
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.left += xLabelRoom + xAxis.getXOffset() * density;
            } else {
                content.right -= xLabelRoom + xAxis.getXOffset() * density;
            }
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        transX = Math.max(-content.width() * (zoomX - 1), Math.min(0, transX));
        transY = Math.max(0, Math.min(content.height() * (zoomY - 1), transY));

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // Bars, clipped to the content.
        canvas.save();
        canvas.clipRect(content);
        float half = barWidth / 2 / (xMax - xMin) * content.height() * zoomY;
        float base = px(Math.max(yMin, Math.min(yMax, 0)));
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cy = py(e.getX());
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(235, 235, 235));
                    canvas.drawRect(content.left, cy - half, content.right, cy + half, paint);
                }
                float end = px(e.getY() * phaseY);
                float[] r = {Math.min(base, end), cy - half, Math.max(base, end), cy + half, s, i};
                barRects.add(r);
                paint.setColor(set.getColor());
                canvas.drawRect(r[0], r[1], r[2], r[3], paint);
            }
        }
        canvas.restore();

        // Grid lines and axis lines.
        paint.setStrokeWidth(Math.max(1, density));
        List<Float> leftLabels = labelValues(axisLeft, yMin, yMax, content.width() * zoomX, 0);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.LTGRAY);
            float step = xLabels.size() > 1 ? xLabels.get(1) - xLabels.get(0) : 0;
            for (float v : xLabels) {
                float y = py(xAxis.isCenterAxisLabelsEnabled() ? v - step / 2 : v);
                if (y >= content.top && y <= content.bottom) {
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(Color.LTGRAY);
            for (float v : leftLabels) {
                float x = px(v);
                if (x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float x = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }

        // Axis labels.
        if (xAxis.isEnabled()) {
            style(xAxis);
            boolean left = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float ax = left ? content.left - xAxis.getXOffset() * density : content.right + xAxis.getXOffset() * density;
            for (float v : xLabels) {
                float y = py(v);
                if (y < content.top - 1 || y > content.bottom + 1) {
                    continue;
                }
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), ax, y);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), ax, centred(y), paint);
                canvas.restore();
            }
        }
        drawValueAxisLabels(canvas, axisLeft, leftLabels, true);
        drawValueAxisLabels(canvas, axisRight, labelValues(axisRight, yMin, yMax, content.width() * zoomX, 0), false);

        // Values beside (or inside the end of) each bar.
        if (data.isDrawValuesEnabled()) {
            paint.setTypeface(data.getValueTypeface());
            paint.setTextSize(data.getValueTextSize() * density);
            paint.setColor(data.getValueTextColor());
            float gap = 4 * density;
            for (float[] r : barRects) {
                float cy = (r[1] + r[3]) / 2;
                if (cy < content.top || cy > content.bottom) {
                    continue;
                }
                float value = data.getDataSetByIndex((int) r[4]).getEntryForIndex((int) r[5]).getY();
                String text = data.getValueFormatter().getFormattedValue(value);
                boolean positive = value >= 0;
                float x;
                if (drawValueAboveBar) {
                    paint.setTextAlign(positive ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    x = positive ? r[2] + gap : r[0] - gap;
                } else {
                    paint.setTextAlign(positive ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    x = positive ? r[2] - gap : r[0] + gap;
                }
                canvas.drawText(text, x, centred(cy), paint);
            }
        }

        if (legendSize != null) {
            drawLegend(canvas, legendSize);
        }
    }

    private void drawValueAxisLabels(Canvas canvas, YAxis axis, List<Float> values, boolean top) {
        if (!axis.isEnabled()) {
            return;
        }
        style(axis);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = top ? content.top - axis.getYOffset() * density - fm.descent
                : content.bottom + axis.getYOffset() * density - fm.ascent;
        for (float v : values) {
            float x = px(v);
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x + axis.getXOffset() * density, baseline, paint);
        }
    }

    /** {width, height} of the legend, from the data sets' labels. */
    private float[] legendSize() {
        style(legend);
        float form = 8 * density, gap = 4 * density, line = textHeight();
        int n = data == null ? 0 : data.getDataSetCount();
        if (n == 0) {
            return null;
        }
        float w = 0;
        for (int i = 0; i < n; i++) {
            String label = data.getDataSetByIndex(i).getLabel();
            float ew = form + gap + paint.measureText(label == null ? "" : label);
            w = legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? Math.max(w, ew) : w + ew + (i > 0 ? 2 * gap : 0);
        }
        float h = legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                ? n * line + (n - 1) * legend.getYEntrySpace() * density : line;
        return new float[]{w, h};
    }

    private void drawLegend(Canvas canvas, float[] size) {
        style(legend);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = 8 * density, gap = 4 * density, line = textHeight();
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - getPaddingRight() - legend.getXOffset() * density - size[0];
                break;
            case CENTER:
                x = (getWidth() - size[0]) / 2;
                break;
            default:
                x = getPaddingLeft() + legend.getXOffset() * density;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = getPaddingTop() + legend.getYOffset() * density;
                break;
            case CENTER:
                y = (getHeight() - size[1]) / 2;
                break;
            default:
                y = getHeight() - getPaddingBottom() - legend.getYOffset() * density - size[1];
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            String label = set.getLabel() == null ? "" : set.getLabel();
            float cy = y + line / 2;
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, cy, form / 2, paint);
            } else {
                canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, paint);
            }
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x + form + gap, centred(cy), paint);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                y += line + legend.getYEntrySpace() * density;
            } else {
                x += form + gap + paint.measureText(label) + 2 * gap;
            }
        }
    }

    // ---- touch: drag when zoomed, pinch to zoom ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (getParent() != null && (zoomX > 1 || zoomY > 1)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                moved = true;
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && dragEnabled) {
                    if (moved || Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                        transX += x - lastX;
                        transY += y - lastY;
                        invalidate();
                    }
                }
                lastX = x;
                lastY = y;
                return true;
            default:
                return true;
        }
    }
}
