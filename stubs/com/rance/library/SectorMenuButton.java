// Stand-in for the SectorMenuButton library (com.rance.library): a round button that fans out more buttons above it.
package com.rance.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Button 0 sits at the bottom centre; pressing it expands or collapses the others, which fan out
 * on an arc above it. The view needs room for the arc: with wrap_content it measures itself so.
 * The listener hears only the button clicks (the app's expand and collapse callbacks are empty).
 */
public class SectorMenuButton extends View {
    private static final float BUTTON_RADIUS_DP = 26, ARC_RADIUS_DP = 90, MARGIN_DP = 6;

    private final List<ButtonData> buttons = new ArrayList<>();
    private ButtonEventListener listener;
    private boolean expanded;
    private float progress; // 0 collapsed .. 1 expanded
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int pressed = -1;

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Called once, with the main button and at least one other. */
    public void setButtonDatas(List<ButtonData> datas) {
        buttons.addAll(datas);
        invalidate();
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) ((2 * ARC_RADIUS_DP + 2 * BUTTON_RADIUS_DP + 2 * MARGIN_DP) * density);
        int h = (int) ((ARC_RADIUS_DP + 2 * BUTTON_RADIUS_DP + 2 * MARGIN_DP) * density);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float radius() {
        return BUTTON_RADIUS_DP * density;
    }

    /** Centre of button i at the current expansion: {x, y}. */
    private float[] centre(int i) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getHeight() - getPaddingBottom() - MARGIN_DP * density - radius();
        if (i == 0) {
            return new float[]{cx, cy};
        }
        // The others share the upper half circle evenly, first on the left.
        int n = buttons.size() - 1;
        double angle = Math.PI * (i - 0.5) / n;
        float arc = Math.max(0, Math.min(ARC_RADIUS_DP * density, Math.min(cx - radius(), cy - radius()))) * progress;
        return new float[]{(float) (cx - arc * Math.cos(angle)), (float) (cy - arc * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            for (int i = buttons.size() - 1; i >= 1; i--) {
                drawButton(canvas, i, progress);
            }
        }
        drawButton(canvas, 0, 1);
    }

    private void drawButton(Canvas canvas, int i, float alpha) {
        ButtonData data = buttons.get(i);
        float[] c = centre(i);
        float r = radius();
        paint.setShader(new LinearGradient(c[0] - r, c[1] - r, c[0] + r, c[1] + r,
                data.getStartColor(), data.getEndColor(), Shader.TileMode.CLAMP));
        paint.setAlpha((int) (255 * alpha));
        canvas.drawCircle(c[0], c[1], r, paint);
        paint.setShader(null);
        if (i == pressed) {
            paint.setColor(Color.argb(50, 0, 0, 0));
            canvas.drawCircle(c[0], c[1], r, paint);
        }
        Drawable icon = data.getIcon();
        if (icon != null) {
            int inset = (int) (data.getIconPaddingDp() * density);
            icon.setBounds((int) (c[0] - r) + inset, (int) (c[1] - r) + inset,
                    (int) (c[0] + r) - inset, (int) (c[1] + r) - inset);
            icon.setAlpha((int) (255 * alpha));
            canvas.save();
            // The main icon turns an eighth while the menu is open ("+" becomes "x").
            if (i == 0) {
                canvas.rotate(45 * progress, c[0], c[1]);
            }
            icon.draw(canvas);
            canvas.restore();
        }
        if (data.getText() != null) {
            paint.setColor(Color.WHITE);
            paint.setAlpha((int) (255 * alpha));
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.getText(), c[0], c[1] - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    /** The button under (x, y), or -1; the fanned buttons count only while expanded. */
    private int buttonAt(float x, float y) {
        int last = expanded ? buttons.size() - 1 : 0;
        for (int i = last; i >= 0; i--) {
            float[] c = centre(i);
            if (Math.hypot(x - c[0], y - c[1]) <= radius()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int hit = buttonAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (hit < 0 && !expanded) {
                    // Lets the views beneath the empty part of this view get the touch.
                    return false;
                }
                pressed = hit;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean same = hit == pressed;
                pressed = -1;
                invalidate();
                if (same && hit >= 0) {
                    performClick();
                    onButton(hit);
                } else if (hit < 0 && expanded) {
                    collapse();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void onButton(int index) {
        if (index == 0) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        } else {
            collapse();
        }
        listener.onButtonClicked(index);
    }

    private void expand() {
        expanded = true;
        animateTo(1);
    }

    private void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        animateTo(0);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
