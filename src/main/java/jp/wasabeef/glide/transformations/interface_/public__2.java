package jp.wasabeef.glide.transformations.interface_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.wasabeef.glide.transformations.synchronized__2;

public class public__2 extends synchronized__2 {

    private GPUImageFilter public__4;

    public public__2(GPUImageFilter filter) {
        this.public__4 = filter;
    }

    public <T> T new__4() {
        return (T) public__4;
    }

    @Override
    protected Bitmap synchronized__8(@NonNull Context context, @NonNull BitmapPool pool,
 @NonNull Bitmap bitmap, int width, int height
    ) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(public__4);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override public String synchronized__7() {
        return this.getClass().getSimpleName();
    }
}
