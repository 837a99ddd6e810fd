/*
 * A TextView that draws a repeating ripple behind its text: a filled circle grows from the centre
 * to half the larger side over 750ms while fading from opaque to clear. The animator is started by
 * a posted call from both the constructor and onAttachedToWindow. It is torn down on detach, so
 * reattaching starts a new one.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.cleaner.R;

public class WaveTextView extends AppCompatTextView {

    private static final int ANIMATION_DURATION = 750;

    private ValueAnimator animator;

    private Paint wavePaint;
    private float currentRadius;
    private float maxRadius;

    public WaveTextView(Context context) {
        this(context, null);
    }

    /**
     * Returns early when an animator exists, so the two posted starts create only one.
     */
    private void startWaveAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(
            animation -> {
                float animatedValue = (Float) animation.getAnimatedValue();
                // For example, a 200x80 view has maxRadius 100, and at value 0.5 the radius is 50
                // and the alpha is (int) 127.5 = 127.
                currentRadius = maxRadius * animatedValue;
                // setAlpha replaces the alpha of the colour read in the constructor on every
                // frame.
                wavePaint.setAlpha((int) (255 - animatedValue * 255));
                invalidate();
            }
        );
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    public void scheduleWaveAnimation() {
        post(
            new Runnable() {
                @Override
                public void run() {
                    startWaveAnimation();
                }
            }
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleWaveAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Nulling lets the next attach build a new animator instead of returning early.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text sits on top of the circle. Until onSizeChanged
        // runs, maxRadius is 0 and the circle has no size.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, currentRadius, wavePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxRadius = Math.max(w, h) / 2f;
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveTextView);
        int waveColor = typedArray.getColor(0, 0x4cffffff);
        typedArray.recycle();
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        scheduleWaveAnimation();
    }
}
