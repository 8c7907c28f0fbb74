package com.zalrovia.renqingzb.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * One-time guide overlay: a dimmed layer over the whole window (added to the activity's decor
 * view) with a clear hole around the target view and a custom view (the guide image) beside it.
 * A tap dismisses it (anywhere when onclickExit is set, otherwise only inside the hole) and then
 * calls the callback.
 * <p>
 * show() does nothing once the guide of the same target has been marked shown by showOnce();
 * the mark is kept in preferences per target view id.
 * <p>
 * Placement: for TOP the guide view's bottom sits offsetY above the hole, for BOTTOM its top
 * sits offsetY below the hole; it is centred on the hole horizontally and moved offsetX to the
 * right. Without a target there is no hole and the guide view is centred.
 */
public class GuideView extends RelativeLayout {

    private static final String PREFS_NAME = "guide_view";

    public enum Direction {
        TOP, BOTTOM
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View mTargetView;
    private View mCustomGuideView;
    private Direction mDirection;
    private MyShape mShape = MyShape.CIRCULAR;
    private int mBgColor = 0x99000000;
    private boolean mOnclickExit;
    private OnClickCallback mOnClickCallback;
    private int mRadius;
    private int mOffsetX;
    private int mOffsetY;

    private RectF mHole;
    private final Paint mClearPaint;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * @return whether showOnce() was called for a guide of this target before
     */
    public boolean hasShown() {
        return getPrefs().getBoolean(prefsKey(), false);
    }

    /**
     * Marks the guide of this target as shown, so later show() calls do nothing.
     */
    public void showOnce() {
        getPrefs().edit().putBoolean(prefsKey(), true).apply();
    }

    public void show() {
        if (hasShown() || getParent() != null) {
            return;
        }
        final ViewGroup decor = findDecorView();
        if (decor == null) {
            return;
        }
        if (mTargetView != null && (mTargetView.getWidth() == 0 || mTargetView.getHeight() == 0)) {
            // Not laid out yet: attach once it has a size.
            mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mTargetView.getWidth() == 0 || mTargetView.getHeight() == 0) {
                        return;
                    }
                    mTargetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    attach(decor);
                }
            });
            return;
        }
        attach(decor);
    }

    private void attach(ViewGroup decor) {
        if (getParent() != null) {
            return;
        }
        removeAllViews();
        int width = decor.getWidth() > 0 ? decor.getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (mCustomGuideView != null && mCustomGuideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomGuideView.getParent()).removeView(mCustomGuideView);
        }

        if (mTargetView == null) {
            mHole = null;
            if (mCustomGuideView != null) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_IN_PARENT);
                addView(mCustomGuideView, params);
            }
        } else {
            int[] decorLoc = new int[2];
            int[] targetLoc = new int[2];
            decor.getLocationInWindow(decorLoc);
            mTargetView.getLocationInWindow(targetLoc);
            float left = targetLoc[0] - decorLoc[0];
            float top = targetLoc[1] - decorLoc[1];
            float right = left + mTargetView.getWidth();
            float bottom = top + mTargetView.getHeight();
            if (mShape == MyShape.CIRCULAR) {
                float r = mRadius > 0 ? mRadius : Math.max(mTargetView.getWidth(), mTargetView.getHeight()) / 2f;
                float cx = (left + right) / 2f;
                float cy = (top + bottom) / 2f;
                mHole = new RectF(cx - r, cy - r, cx + r, cy + r);
            } else {
                mHole = new RectF(left, top, right, bottom);
            }
            if (mCustomGuideView != null) {
                mCustomGuideView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int w = mCustomGuideView.getMeasuredWidth();
                int h = mCustomGuideView.getMeasuredHeight();
                int x = (int) (mHole.centerX() - w / 2f) + mOffsetX;
                x = Math.max(0, Math.min(x, width - w));
                int y;
                if (mDirection == Direction.TOP) {
                    y = (int) mHole.top - h - mOffsetY;
                } else {
                    y = (int) mHole.bottom + mOffsetY;
                }
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = x;
                params.topMargin = Math.max(0, y);
                addView(mCustomGuideView, params);
            }
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flags form also exists below API 21 (minSdk 19).
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(mBgColor);
        if (mHole != null) {
            if (mShape == MyShape.CIRCULAR) {
                canvas.drawOval(mHole, mClearPaint);
            } else {
                canvas.drawRoundRect(mHole, mRadius, mRadius, mClearPaint);
            }
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay takes every touch, so nothing below it reacts while it shows.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mOnclickExit || (mHole != null && mHole.contains(event.getX(), event.getY()))) {
                hide();
                if (mOnClickCallback != null) {
                    mOnClickCallback.onClickedGuideView();
                }
            }
        }
        return true;
    }

    private ViewGroup findDecorView() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        return (ViewGroup) ((Activity) context).getWindow().getDecorView();
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String prefsKey() {
        return "shown_" + (mTargetView == null ? "none" : String.valueOf(mTargetView.getId()));
    }

    public static class Builder {
        private final GuideView mGuideView;

        private Builder(Context context) {
            mGuideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            mGuideView.mTargetView = targetView;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            mGuideView.mCustomGuideView = customGuideView;
            return this;
        }

        public Builder setDirction(Direction direction) {
            mGuideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            mGuideView.mShape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            mGuideView.mBgColor = color;
            return this;
        }

        public Builder setOnclickExit(boolean onclickExit) {
            mGuideView.mOnclickExit = onclickExit;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            mGuideView.mOnClickCallback = callback;
            return this;
        }

        /**
         * The circle's radius, or the corner radius of a rectangular hole, in px.
         */
        public Builder setRadius(int radius) {
            mGuideView.mRadius = radius;
            return this;
        }

        public Builder setOffset(int x, int y) {
            mGuideView.mOffsetX = x;
            mGuideView.mOffsetY = y;
            return this;
        }

        public GuideView build() {
            return mGuideView;
        }
    }
}
