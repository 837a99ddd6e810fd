package com.lib.common.catch_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.double__2;
import com.bumptech.glide.load.resource.bitmap.const_;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Crops to the output size before rounding, so the radius and margin apply to the final-size
 * bitmap rather than the source.
 */
public class GlideRoundedCornersTransformation extends RoundedCornersTransformation {
    public GlideRoundedCornersTransformation(int radius, int margin) {
        super(radius, margin);
    }

    public GlideRoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }


    @Override
    protected Bitmap synchronized__8(@NonNull Context context, @NonNull double__2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = const_.synchronized__6(pool, toTransform, outWidth, outHeight);
        return super.synchronized__8(context, pool, bitmap, outWidth, outHeight);
    }
}
