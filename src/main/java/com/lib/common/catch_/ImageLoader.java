package com.lib.common.catch_;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.float_;
import com.bumptech.glide.request.target.case_;
import com.bumptech.glide.request.target.final_;

import io.reactivex.default_;
import io.reactivex.strictfp_;
import io.reactivex.while_;

public class ImageLoader {

    /**
     * Each call wraps a single load. It either emits the bitmap once and then completes, or it
     * fails with NetworkErrorException when new__4 is called.
     */
    public while_<Bitmap> loadBitmap(Context context, final String url, final float_ requestOptions, final ImageView view) {
        return while_.synchronized__26(new BitmapEmitter(context, url, requestOptions, view))
                .public__32(io.reactivex.void_.if_.synchronized__2.synchronized__5());
    }

    /**
     * The target is built before subscription assigns emitter. Callbacks that arrive before that,
     * or after disposal, are dropped.
     */
    class BitmapEmitter implements default_<Bitmap> {

        private String url;
        private Context context;
        private float_ requestOptions;
        final_<Bitmap> target;
        strictfp_<Bitmap> emitter;

        public BitmapEmitter(Context context, String url, float_ requestOptions, ImageView view) {
            this.context = context;
            this.url = url;
            this.requestOptions = requestOptions;
            target = new final_<Bitmap>(view) {
                @Override
                protected void new__7(@Nullable Bitmap resource) {
                    if (emitter == null) return;
                    if (emitter.isDisposed()) return;
                    // A null resource neither emits nor completes, so the subscriber keeps
                    // waiting.
                    if (resource != null) {
                        view.setImageBitmap(resource);
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                }

                @Override
                public void new__4(@Nullable Drawable errorDrawable) {
                    // super runs first, so the base target's error handling happens even when
                    // nobody is subscribed.
                    super.new__4(errorDrawable);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(new NetworkErrorException());
                    }
                }
            };
        }

        @Override
        public void synchronized__5(strictfp_<Bitmap> emitter) throws Exception {
            // Must be assigned before the load starts, because a callback made during
            // loadIntoTarget would otherwise be dropped.
            this.emitter = emitter;
            // If canLoad rejects the context, no callback ever arrives and the stream never
            // terminates.
            delegate.loadIntoTarget(context, url, requestOptions, target);
        }

    }

    private ImageLoaderDelegate delegate;

    public void setDelegate(ImageLoaderDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The JVM initialises InstanceHolder on the first getInstance call, so INSTANCE is created
     * lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    private ImageLoader() {
        ImageLoaderDelegate delegate = new ImageLoaderDelegate();
        setDelegate(delegate);
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void loadIntoView(Context context, String url, float_ requestOptions, ImageView view) {
        delegate.loadIntoView(context, url, requestOptions, view);
    }

    public void loadIntoTarget(Context context, String url, float_ requestOptions, case_<Bitmap> target) {
        delegate.loadIntoTarget(context, url, requestOptions, target);
    }

    public void clearMemory(Context context) {
        com.bumptech.glide.if__2.new__4(context).new__6();
    }
}
