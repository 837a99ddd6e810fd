/*
 * A Glide bitmap transformation that runs a GPUImage filter over each loaded bitmap and returns
 * the new bitmap GPUImage renders; the pool, width and height go unused. The cache key, equality
 * and hash all derive from the simple class name alone, so the filter and its settings never enter
 * them.
 */
package jp.wasabeef.glide.transformations.interface_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.wasabeef.glide.transformations.BitmapTransformation;

public class GPUFilterTransformation extends BitmapTransformation {

    private GPUImageFilter filter;

    public GPUFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The cast is unchecked, so a caller that assigns the result to the wrong filter type gets a
     * ClassCastException at that assignment.
     */
    public <T> T getFilter() {
        return (T) filter;
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
 @NonNull Bitmap bitmap, int width, int height
    ) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override public String toString() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
