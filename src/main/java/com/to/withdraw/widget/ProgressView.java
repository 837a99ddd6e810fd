package com.to.withdraw.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.to.tosdk.R;

/**
 * Draws a rounded horizontal progress bar over a rounded background track, both centred
 * vertically. setPercent stores the fraction and either redraws at once or, before the view has a
 * size, posts the redraw until after layout. updateProgressRect turns the fraction into the fill
 * rectangle's right edge inside the side margins, and onDraw paints the track and then the fill.
 */
public class ProgressView extends View {

    private int bgColor, bgHeight, bgRadius;
    private Paint bgPaint = new Paint();
    private int progressColor, progressHeight, progressRadius, progressMargin;
    private Paint progressPaint = new Paint();

    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();

    /**
     * Fraction of the inner width that is filled; it is not clamped, so values outside 0 to 1 draw
     * past the margins or inverted.
     */
    private float percent;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint(bgPaint, bgColor);
        initPaint(progressPaint, progressColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // Defaults are raw pixels: a 36 px tall track and fill with 18 px corners, which makes
        // fully rounded ends.
        bgHeight = a.getDimensionPixelSize(R.styleable.ProgressView_bg_height, 36);
        bgColor = a.getColor(R.styleable.ProgressView_bg_color, 0xFFF6F6F6);
        bgRadius = a.getDimensionPixelSize(R.styleable.ProgressView_bg_round_conner, 18);
        progressHeight = a.getDimensionPixelSize(R.styleable.ProgressView_progress_height, 36);
        progressColor = a.getColor(R.styleable.ProgressView_progress_color, 0xFFFF630E);
        progressRadius = a.getDimensionPixelSize(R.styleable.ProgressView_progress_round_conner, 18);
        progressMargin = a.getDimensionPixelSize(R.styleable.ProgressView_bp_margin, 0);
        a.recycle();
    }

    private void initPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setCurrentPercent(float percent) {
        setPercent(percent, false);
    }

    public void setPercent(final float percent, final boolean animate) {
        // An unchanged value starts no animation or redraw.
        if (this.percent == percent) {
            return;
        }
        this.percent = percent;
        // Width and height are 0 before layout, so the update is posted to run once the view has
        // been sized.
        if (getWidth() > 0 && getHeight() > 0) {
            animateProgress(animate);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    animateProgress(animate);
                }
            });
        }
    }

    private void animateProgress(boolean animate) {
        if (animate) {
            // The animation always restarts from 0, not from the previous fraction, and takes one
            // second regardless of distance.
            ValueAnimator animator = ValueAnimator.ofFloat(0F, percent).setDuration(1000L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    updateProgressRect(percent);
                }
            });
            animator.start();
        } else {
            updateProgressRect(percent);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        // The height grows to at least the track height, so a wrap_content or short view still
        // fits the track.
        final int h = Math.max(getMeasuredHeight(), bgHeight);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgRect.set(0, (h - bgHeight) / 2F, w, (h - bgHeight) / 2F + bgHeight);
        progressRect.set(progressMargin, (h - progressHeight) / 2F, progressMargin, (h - progressHeight) / 2F + progressHeight);
        // The fill rectangle is rebuilt for the new size, so a fraction set before layout appears
        // correctly.
        updateProgressRect(percent);
    }

    private void updateProgressRect(float percent) {
        final int w = getWidth();
        // The fill spans the width minus a margin on each side. For example, w = 400, margin 10
        // and fraction 0.5 give a right edge of 10 + 380 * 0.5 = 200.
        progressRect.set(progressMargin, (getHeight() - progressHeight) / 2, progressMargin + (w - 2 * progressMargin) * percent, (getHeight() - progressHeight) / 2 + progressHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);
        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);
    }
}
