/*
 * Splash container FrameLayout whose setVisibility drops hide requests, so calling setVisibility
 * can never hide it. Every other value is passed to FrameLayout as usual.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 *  开屏容器 FrameLayout，不会被设为 GONE 或 INVISIBLE
 */
public class ToSplashContainerLayout extends FrameLayout {

    private static final String TAG = "ToSplashContainerLayout";

    public ToSplashContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attributes and style 0, so init
     * runs once for every construction path.
     */
    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * 重写 setVisibility()，忽略 GONE 和 INVISIBLE，只接受其他可见性
     */
    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE and any other non-hiding value reach the superclass, and a hide request is
        // ignored silently with no error.
        if (View.GONE != visibility && View.INVISIBLE != visibility) {
            super.setVisibility(visibility);
        }
    }
}
