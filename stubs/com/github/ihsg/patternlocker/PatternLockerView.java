// Stand-in for the PatternLocker library (com.github.ihsg.patternlocker): a 3x3 pattern lock.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the 3x3 grid become the list of cell ids (0..8, row by row). After the finger lifts
 * the pattern stays shown (red after updateStatus(true)) for a moment, then is cleared. The
 * listener hears onComplete and onClear (the app's onStart and onChange are empty).
 */
public class PatternLockerView extends View {
    /**
     * The delay is fixed in this stub, while the library takes how long a finished pattern stays
     * shown from a view attribute and lets automatic clearing be turned off.
     */
    private static final long CLEAR_DELAY_MS = 1000;
    /**
     * These colours are fixed here; the library reads the normal, hit and error colours from view
     * attributes, which this stub's constructor ignores.
     */
    private static final int NORMAL = Color.parseColor("#CCCCCC");
    private static final int HIT = Color.parseColor("#F0554A");
    private static final int ERROR = Color.parseColor("#E02020");

    private final List<Integer> hitList = new ArrayList<>();
    private OnPatternChangeListener listener;
    private boolean isError;
    private boolean finished; // lifted, waiting to be cleared
    private float fingerX = -1, fingerY = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the current pattern as wrong (true) or right (false). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the offered sizes.
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cellX(int id) {
        return (id % 3 + 0.5f) * cellSize() + (getWidth() - 3 * cellSize()) / 2;
    }

    private float cellY(int id) {
        return (id / 3 + 0.5f) * cellSize() + (getHeight() - 3 * cellSize()) / 2;
    }

    private float hitRadius() {
        return cellSize() * 0.3f;
    }

    /** The cell whose circle holds (x, y), or -1. */
    private int cellAt(float x, float y) {
        for (int id = 0; id < 9; id++) {
            if (Math.hypot(x - cellX(id), y - cellY(id)) <= hitRadius()) {
                return id;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!hitList.isEmpty()) {
                    clear();
                }
                fingerX = x;
                fingerY = y;
                hit(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                fingerX = x;
                fingerY = y;
                hit(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                fingerX = fingerY = -1;
                hit(x, y);
                if (hitList.isEmpty()) {
                    invalidate();
                    return true;
                }
                finished = true;
                listener.onComplete(this, new ArrayList<>(hitList));
                invalidate();
                postDelayed(clearTask, CLEAR_DELAY_MS);
                return true;
            case MotionEvent.ACTION_CANCEL:
                fingerX = fingerY = -1;
                clear();
                return true;
            default:
                return true;
        }
    }

    private void hit(float x, float y) {
        if (finished) {
            return;
        }
        int id = cellAt(x, y);
        if (id < 0 || hitList.contains(id)) {
            return;
        }
        if (!hitList.isEmpty()) {
            // A straight pass over a cell between two hits takes that cell too (e.g. 0 -> 2 takes 1).
            int last = hitList.get(hitList.size() - 1);
            int r = id / 3 + last / 3, c = id % 3 + last % 3;
            if (r % 2 == 0 && c % 2 == 0) {
                int middle = r / 2 * 3 + c / 2;
                if (!hitList.contains(middle)) {
                    hitList.add(middle);
                }
            }
        }
        hitList.add(id);
        invalidate();
    }

    private void clear() {
        removeCallbacks(clearTask);
        boolean had = !hitList.isEmpty();
        hitList.clear();
        isError = false;
        finished = false;
        invalidate();
        if (had) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int active = isError ? ERROR : HIT;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(3 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(active);
        for (int i = 1; i < hitList.size(); i++) {
            canvas.drawLine(cellX(hitList.get(i - 1)), cellY(hitList.get(i - 1)),
                    cellX(hitList.get(i)), cellY(hitList.get(i)), paint);
        }
        if (!hitList.isEmpty() && fingerX >= 0 && !finished) {
            int last = hitList.get(hitList.size() - 1);
            canvas.drawLine(cellX(last), cellY(last), fingerX, fingerY, paint);
        }
        for (int id = 0; id < 9; id++) {
            boolean hit = hitList.contains(id);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cellX(id), cellY(id), hitRadius(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(hit ? active : NORMAL);
            canvas.drawCircle(cellX(id), cellY(id), hitRadius(), paint);
            if (hit) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cellX(id), cellY(id), hitRadius() / 3, paint);
            }
            paint.setStrokeWidth(3 * density);
        }
    }
}
