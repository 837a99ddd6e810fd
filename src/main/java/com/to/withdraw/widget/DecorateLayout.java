package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

/**
 * 页面装饰view
 */
public class DecorateLayout extends FrameLayout {

    /**
     * Fill colour for the rotating sweep, from dl_color, with 0xFFFFC341 when the attribute is
     * unset.
     */
    private int color;

    private View rotatingView;

    public DecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecorateLayout);
        color = typedArray.getColor(R.styleable.DecorateLayout_dl_color, 0xFFFFC341);
        typedArray.recycle();
    }

    /**
     * Builds a square whose side is half the layout's diagonal and whose bottom-left corner sits
     * at the layout's centre. It then spins the square endlessly about that corner. For example,
     * 300x200 gives halfW 150 and halfH 100, so maxLen = (int) sqrt(32500) = 180, with leftMargin
     * 150 and topMargin -80. The square sweeps every corner of the layout as it turns.
     */
    private void addRotatingView() {
        // Every child is removed, including any declared in XML, so repeated start calls do not
        // stack squares.
        removeAllViews();
        int halfW = getWidth() / 2;
        int halfH = getHeight() / 2;
        int maxLen = (int) Math.sqrt(halfW * halfW + halfH * halfH);
        rotatingView = new View(getContext());
        rotatingView.setBackgroundColor(color);
        LayoutParams lp = new LayoutParams(maxLen, maxLen);
        lp.width = maxLen;
        lp.height = maxLen;
        lp.leftMargin = halfW;
        lp.topMargin = halfH - maxLen;
        addView(rotatingView, lp);
        // The pivot at 0 and 1 of the view's own size is its bottom-left corner, which is the
        // layout centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F);
        rotateAnimation.setDuration(1500L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotatingView.startAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }

    public void start() {
        // Posted so getWidth and getHeight hold laid-out sizes; called before layout, the square
        // would have a side of 0.
        this.post(new Runnable() {
            @Override
            public void run() {
                addRotatingView();
            }
        });
    }
}
