package com.lib.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 位图工具：把 View 画成位图、拉伸位图。
 */
public class BitmapUtils {

    /**
     * The view as drawn now, at its laid-out size; null when it has no size yet.
     */
    public static Bitmap drawViewToBitmap(View view, Bitmap.Config config) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy scaled to width x height, smoothed when filter is true.
     */
    public static Bitmap stretch(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
