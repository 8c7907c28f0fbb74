/*
 * All handling happens in dispatchTouchEvent, before any view sees the event, as a small state
 * machine. A down inside the edge zone starts tracking, and a move that goes right past the touch
 * slop, more than it goes up or down, turns into dragging. Up or cancel then either slides the
 * content out and finishes or animates it back. While dragging, the views below get one cancel and
 * no further events, and mClosing lets every event through untouched during the closing animation.
 */
package com.zalrovia.renqingzb.widgets.swipeback.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A screen that closes when it is dragged from its left edge to the right: the content follows
 * the finger, and on release it slides out (past a third of the width, or flung) or back.
 * Screens with their own horizontal gestures turn it off with setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends FragmentActivity {

    /**
     * Width of the edge zone where a drag may start.
     */
    private static final float EDGE_DP = 24;
    /**
     * A release faster than this (dp per second) to the right closes the screen.
     */
    private static final float FLING_DP = 600;
    /**
     * Used both for sliding back and for sliding out.
     */
    private static final long ANIM_MILLIS = 200;

    private boolean mSwipeBackEnable = true;
    /**
     * True from an edge down until the gesture is given up or ends; mVelocityTracker is obtained
     * on that down and recycled by stopTracking.
     */
    private boolean mTracking;
    private boolean mDragging;
    /**
     * Set by slideOut and never cleared, as the screen is finishing.
     */
    private boolean mClosing;
    /**
     * Where the gesture began; dx and dy are measured from here.
     */
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        if (!enable) {
            stopTracking();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable || mClosing) {
            return super.dispatchTouchEvent(ev);
        }
        View content = contentLayer();
        // Converts the dp constants: at density 3 the edge zone is 72 px and a fling needs 1800
        // px/s.
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without a content root there is nothing to move, so the gesture is not tracked.
                mTracking = content != null && ev.getX() <= EDGE_DP * density;
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mTracking) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // With a slop of 24 px: dx 30 and dy 10 starts a drag; dy 30 or dx -30 gives
                    // the gesture up; anything smaller waits for the next move.
                    if (dx > slop && dx > Math.abs(dy)) {
                        mDragging = true;
                        // The views below lose this gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Sent through super so the views below drop their pressed state and
                        // pending clicks; this move itself never reaches them.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > slop || dx < -slop) {
                        stopTracking();
                        break;
                    }
                }
                if (mDragging) {
                    // Clamped at 0, so dragging back past the start cannot push the content off
                    // the left edge.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // computeCurrentVelocity(1000) gives pixels per second; only a real lift
                    // counts as a fling, not a cancel.
                    boolean fling = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mVelocityTracker.getXVelocity() > FLING_DP * density;
                    // E.g. on a 1080 px wide screen the content must be past 360 px.
                    boolean farEnough = content.getTranslationX() > content.getWidth() / 3f;
                    stopTracking();
                    if (fling || farEnough) {
                        slideOut(content);
                    } else {
                        content.animate().translationX(0).setDuration(ANIM_MILLIS).start();
                    }
                    return true;
                }
                // A gesture that never became a drag ends here and the views below get their up or
                // cancel as usual.
                stopTracking();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void slideOut(View content) {
        mClosing = true;
        content.animate().translationX(content.getWidth()).setDuration(ANIM_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // The content has already slid off, so the default closing animation is
                        // turned off.
                        overridePendingTransition(0, 0);
                    }
                }).start();
    }

    private void stopTracking() {
        mTracking = false;
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * What moves with the finger: the window's content root.
     */
    private View contentLayer() {
        // The decor view's first child is moved, so everything below the decor follows the finger.
        View decor = getWindow().getDecorView();
        if (decor instanceof ViewGroup && ((ViewGroup) decor).getChildCount() > 0) {
            return ((ViewGroup) decor).getChildAt(0);
        }
        return null;
    }
}
