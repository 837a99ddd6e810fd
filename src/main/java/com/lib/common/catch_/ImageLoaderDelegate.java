/*
 * Starts Glide bitmap loads by URL into an ImageView or a custom Target after checking that the
 * context can still host a load. Both methods apply the options only when non-null. If the context
 * is null, destroyed or finishing, they log and return without starting a request, so callers get
 * no callback.
 */
package com.lib.common.catch_;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoaderDelegate {
    private final static String TAG = "ImageLoader";

    /**
     * Glide.with fails on a destroyed Activity. isDestroyed exists only from API 17, so older
     * versions rely on isFinishing alone.
     */
    private boolean canLoad(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else {
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                    Log.e(TAG, "You cannot start a load for a destroyed activity");
                    return false;
                } else if (((Activity) context).isFinishing()) {
                    Log.e(TAG, "You cannot start a load for a finishing activity");
                    return false;
                }
            }
        }
        return true;
    }

    public void loadIntoView(Context context, String url, RequestOptions requestOptions, ImageView view) {
        if (!canLoad(context)) return;
        // asBitmap makes the request decode to a Bitmap, matching the Bitmap target type.
        RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap().load(url);
        if (requestOptions != null) {
            requestBuilder.apply(requestOptions);
        }
        // into(view) lets Glide cancel any earlier request on the same view.
        requestBuilder.into(view);
    }


    public void loadIntoTarget(Context context, String url, RequestOptions requestOptions, Target<Bitmap> target) {
        if (!canLoad(context)) return;
        RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap().load(url);
        if (requestOptions != null) {
            requestBuilder.apply(requestOptions);
        }
        requestBuilder.into(target);
    }

}
