// Stand-in for the CalendarView library (com.othershe.calendarview): a month grid with lunar days, paged by month.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;

/**
 * Shows one month (weeks from Sunday), each day with its lunar day (or lunar month on its first
 * day). A tap chooses a day; a sideways fling, lastMonth and nextMonth page within the range set.
 * Dates are "yyyy.M" / "yyyy.M.d" strings.
 */
public class CalendarView extends View {
    /**
     * One View draws only the shown month and pages on a fling, with no sliding animation, unlike
     * the library's CalendarView, which is a ViewPager of month pages.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED = Color.parseColor("#F0554A");

    private OnSingleChooseListener singleChooseListener;
    private OnPagerChangeListener pagerChangeListener;
    // The app sets all three before init().
    private int[] start, end, initMonth;
    private int year, month; // shown month
    private int[] selected; // {y, m, d}
    private DateBean[] days; // the shown month's days
    private int firstWeekday; // 0 = Sunday
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                chooseAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (vx < 0) {
                        nextMonth();
                    } else {
                        lastMonth();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    /** The first and last month that can be shown, "yyyy.M". */
    public CalendarView setStartEndDate(String startDate, String endDate) {
        start = parse(startDate);
        end = parse(endDate);
        return this;
    }

    /** The month shown by init(), "yyyy.M". */
    public CalendarView setInitDate(String date) {
        initMonth = parse(date);
        return this;
    }

    /** The day chosen at init(), "yyyy.M.d". */
    public CalendarView setSingleDate(String date) {
        selected = parse(date);
        return this;
    }

    /** Applies the settings above and shows the initial month. */
    public void init() {
        year = initMonth[0];
        month = initMonth[1];
        clampToRange();
        load();
    }

    public void lastMonth() {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public void nextMonth() {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /** Shows the day's month and marks the day as chosen. */
    public void toSpecifyDate(int year, int month, int day) {
        selected = new int[]{year, month, day};
        if (!showMonth(year, month)) {
            invalidate();
        }
    }

    /** Pages to the month if it lies in range and differs from the shown one; true when it did. */
    private boolean showMonth(int y, int m) {
        int key = y * 12 + m;
        if (key < start[0] * 12 + start[1] || key > end[0] * 12 + end[1] || (y == year && m == month)) {
            return false;
        }
        year = y;
        month = m;
        load();
        pagerChangeListener.onPagerChanged(new int[]{year, month});
        return true;
    }

    private void clampToRange() {
        int key = year * 12 + month;
        if (key < start[0] * 12 + start[1]) {
            year = start[0];
            month = start[1];
        } else if (key > end[0] * 12 + end[1]) {
            year = end[0];
            month = end[1];
        }
    }

    private void load() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        firstWeekday = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        days = new DateBean[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int d = 1; d <= days.length; d++) {
            days[d - 1] = CalendarUtil.getDateBean(year, month, d);
        }
        requestLayout();
        invalidate();
    }

    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }

    private float headerHeight() {
        return 32 * density;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight()) / 6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize((int) (320 * density), widthMeasureSpec);
        // Six week rows of cells about as tall as they are wide (at most 56dp).
        float cell = Math.min((w - getPaddingLeft() - getPaddingRight()) / 7f, 56 * density);
        int h = (int) (headerHeight() + 6 * cell) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth(), ch = cellHeight(), left = getPaddingLeft(), top = getPaddingTop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], left + (i + 0.5f) * cw, top + headerHeight() * 0.65f, paint);
        }
        Calendar now = Calendar.getInstance();
        int[] today = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        for (int d = 1; d <= days.length; d++) {
            int slot = firstWeekday + d - 1;
            float cx = left + (slot % 7 + 0.5f) * cw;
            float cy = top + headerHeight() + (slot / 7 + 0.5f) * ch;
            boolean isSelected = selected[0] == year && selected[1] == month && selected[2] == d;
            boolean isToday = today[0] == year && today[1] == month && today[2] == d;
            if (isSelected) {
                paint.setColor(SELECTED);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.45f, paint);
            }
            paint.setTextSize(16 * density);
            paint.setColor(isSelected ? Color.WHITE : isToday ? SELECTED : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy, paint);
            // The small line shows only the lunar day, or the lunar month on its first day. The
            // library's view by default also shows festivals and solar terms there, and it fills
            // the empty cells with the neighbouring months' days, which this grid leaves blank.
            String[] lunar = days[d - 1].getLunar();
            // The lunar month's first day shows the month's name instead of "初一".
            String small = "初一".equals(lunar[2]) ? lunar[1] : lunar[2];
            paint.setTextSize(10 * density);
            paint.setColor(isSelected ? Color.WHITE : Color.GRAY);
            canvas.drawText(small, cx, cy + 13 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void chooseAt(float x, float y) {
        float cw = cellWidth(), ch = cellHeight();
        float gy = y - getPaddingTop() - headerHeight();
        if (gy < 0 || x < getPaddingLeft()) {
            return;
        }
        int col = (int) ((x - getPaddingLeft()) / cw), row = (int) (gy / ch);
        if (col > 6 || row > 5) {
            return;
        }
        int d = row * 7 + col - firstWeekday + 1;
        if (d < 1 || d > days.length) {
            return;
        }
        selected = new int[]{year, month, d};
        invalidate();
        singleChooseListener.onSingleChoose(this, days[d - 1]);
    }
}
