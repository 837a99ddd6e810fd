package com.to.withdraw.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * Draws a vertical bar down the centre of the view whose length grows from the top by animation.
 * The pen width is set to the full view width, so the bar fills the view horizontally. The
 * animation entry points post to the view's queue, so onSizeChanged has already set the height
 * that the animated fraction multiplies.
 */
public class AnimLineView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Pixel length drawn from the top. It is kept between runs, so a run that starts above 0
     * begins drawing at that fraction.
     */
    private float lineLength;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int ANIMATION_DURATION = 750;

    public AnimLineView(Context context) {
        this(context, null);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xFF4A9EFF);
    }

    /**
     * Always animates from 0 to the given fraction of the view height.
     */
    public void animateTo(float value, AnimatorListenerAdapter listenerAdapter) {
        animateRange(0F, value, listenerAdapter);
    }

    public void animateRange(@FloatRange(from = 0, to = 1) final float from, @FloatRange(from = 0, to = 1) final float to, final AnimatorListenerAdapter listener) {
        // Posting defers the start until after layout, when viewHeight is no longer 0.
        this.post(new Runnable() {
            @Override
            public void run() {
                animateLine(from, to, listener);
            }
        });
    }

    private void animateLine(float from, float to, AnimatorListenerAdapter listenerAdapter) {
        // An empty or reversed range starts no animator, so the listener receives no callbacks.
        if (from >= to) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // The duration scales with the distance. For example, 0.2 to 0.6 gives 0.4 * 750 = 300 ms,
        // and a full 0 to 1 run gives 750 ms.
        animator.setDuration((long) ((to - from) / 1 * ANIMATION_DURATION));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                lineLength = viewHeight * percent;
                invalidate();

            }
        });
        animator.addListener(listenerAdapter);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(viewWidth / 2F, 0, viewWidth / 2F, lineLength, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // A stroke as wide as the view makes the centred line cover the whole width.
        linePaint.setStrokeWidth(viewWidth);
    }
}
