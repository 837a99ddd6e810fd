/*
 * Callback contract for a wheel spin: its start, each animation frame, and the sector it lands on.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;

public interface RotateListener {
    public void onRotateStart();
    public void onRotateUpdate(ValueAnimator valueAnimator);
    public void onRotateEnd(int index, String traceId);
}
