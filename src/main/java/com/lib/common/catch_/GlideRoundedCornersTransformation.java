/*
 * Rounds image corners after first center-cropping the input to the target size, and then hands
 * the cropped bitmap to the parent's rounding with the given radius, margin and corner type.
 */
package com.lib.common.catch_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideRoundedCornersTransformation extends RoundedCornersTransformation {
    public GlideRoundedCornersTransformation(int radius, int margin) {
        super(radius, margin);
    }

    public GlideRoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }


    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The parent receives a bitmap already sized outWidth x outHeight, so rounding applies to
        // the visible crop.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(context, pool, bitmap, outWidth, outHeight);
    }
}
