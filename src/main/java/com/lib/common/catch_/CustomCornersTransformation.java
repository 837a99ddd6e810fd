/*
 * Center-crops a Glide image to the requested size and then paints it through an eight-sided path,
 * so each corner is cut off by a straight diagonal. The cut length comes from either a fixed pixel
 * size or a fraction of the shorter side. toString encodes both settings and drives the disk cache
 * key, equals and hashCode, so instances with the same effective settings share cached results.
 */
package com.lib.common.catch_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class CustomCornersTransformation extends BitmapTransformation {
    /**
     * Fixed cut length in pixels, used only while cornerRatio is still 0.
     */
    private int cornerSize;
    /**
     * Fraction of the shorter side; any nonzero value overrides cornerSize, and values above 0.5
     * are clamped when drawing.
     */
    private float cornerRatio = 0f;

    public CustomCornersTransformation(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public CustomCornersTransformation(float cornerRatio) {
        this.cornerRatio = cornerRatio;
    }

    @Override
    public String toString() {
        // The ratio is clamped here as drawCornerPath clamps it, so the key is the same before and
        // after the first transform; ratios 0.8 and 0.5 give the same string.
        return "CustomTransformation(size=" + cornerSize + ", ratio=" + Math.min(cornerRatio, 0.5f) + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equality by string form, so the same size and the same effective ratio count as equal.
        return o instanceof CustomCornersTransformation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are cut relative to the final outWidth x outHeight
        // image.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is kept so the cut-off corner triangles stay transparent.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With no shader matrix, source pixels map 1:1 onto the canvas, so filling the path paints
        // the image itself.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawCornerPath(canvas, paint, width, height);
        return bitmap;
    }

    /**
     * Draws the image as an octagon whose corners are cut off diagonally.
     */
    private void drawCornerPath(Canvas canvas, Paint paint, int width, int height) {
        int corner = 0;
        // Example: for 200x100 with cornerSize 80, the cut is min(80, 50) = 50. With ratio 0.25,
        // the cut is (int)(100*0.25) = 25.
        if (cornerRatio == 0f) {
            corner = Math.min(cornerSize, Math.min(width, height) / 2);
        } else {
            if (cornerRatio > 0.5f) {
                // The cap keeps cuts from crossing the midpoint; at 0.5 a square becomes a
                // diamond.
                cornerRatio = 0.5f;
            }
            corner = (int) (Math.min(width, height) * cornerRatio);
        }
        Path path = new Path();
        path.moveTo(0, corner);
        path.lineTo(corner, 0);
        path.lineTo(width - corner, 0);
        path.lineTo(width, corner);
        path.lineTo(width, height - corner);
        path.lineTo(width - corner, height);
        path.lineTo(corner, height);
        path.lineTo(0, height - corner);
        path.close();
        canvas.drawPath(path, paint);
    }

}
