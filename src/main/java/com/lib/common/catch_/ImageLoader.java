/*
 * Singleton entry point for loading URLs as bitmaps through Glide. Direct loads pass straight to
 * an ImageLoaderDelegate, which setDelegate can replace. loadBitmap wraps one load in an RxJava
 * Observable: on subscribe, BitmapEmitter stores the emitter and asks the delegate to load into
 * its ImageViewTarget. That target's callbacks then set the view and emit the bitmap or an error.
 * clearMemory empties Glide's memory cache.
 */
package com.lib.common.catch_;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ImageViewTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ImageLoader {

    /**
     * Each call wraps a single load. It either emits the bitmap once and then completes, or it
     * fails with NetworkErrorException when onLoadFailed is called.
     */
    public Observable<Bitmap> loadBitmap(Context context, final String url, final RequestOptions requestOptions, final ImageView view) {
        // Glide requires into(target) on the main thread, so subscribe runs there.
        return Observable.create(new BitmapEmitter(context, url, requestOptions, view))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The emitter is replaced on each subscribe, so the target's callbacks report to the most
     * recent subscriber.
     */
    class BitmapEmitter implements ObservableOnSubscribe<Bitmap> {

        private String url;
        private Context context;
        private RequestOptions requestOptions;
        ImageViewTarget<Bitmap> target;
        ObservableEmitter<Bitmap> emitter;

        public BitmapEmitter(Context context, String url, RequestOptions requestOptions, ImageView view) {
            this.context = context;
            this.url = url;
            this.requestOptions = requestOptions;
            target = new ImageViewTarget<Bitmap>(view) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // This ignores results arriving before subscribe stored an emitter or after
                    // disposal. A null resource emits nothing and leaves the stream open.
                    if (emitter == null) return;
                    if (emitter.isDisposed()) return;
                    if (resource != null) {
                        // Overriding setResource replaces ImageViewTarget's own display step, so
                        // the view is set by hand.
                        view.setImageBitmap(resource);
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // super still shows the error drawable from the options.
                    super.onLoadFailed(errorDrawable);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(new NetworkErrorException());
                    }
                }
            };
        }

        @Override
        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
            // The emitter is stored before loading because a memory-cache hit can be delivered
            // inside loadIntoTarget. If the delegate refuses the context, nothing is emitted and
            // the stream never ends.
            this.emitter = emitter;
            delegate.loadIntoTarget(context, url, requestOptions, target);
        }

    }

    /**
     * Set to a default in the constructor; a replacement affects every later call on the shared
     * instance.
     */
    private ImageLoaderDelegate delegate;

    public void setDelegate(ImageLoaderDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The instance is created on first getInstance call; JVM class initialization makes that
     * thread-safe.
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

    public void loadIntoView(Context context, String url, RequestOptions requestOptions, ImageView view) {
        delegate.loadIntoView(context, url, requestOptions, view);
    }

    public void loadIntoTarget(Context context, String url, RequestOptions requestOptions, Target<Bitmap> target) {
        delegate.loadIntoTarget(context, url, requestOptions, target);
    }

    /**
     * Glide requires clearMemory to run on the main thread.
     */
    public void clearMemory(Context context) {
        com.bumptech.glide.Glide.get(context).clearMemory();
    }
}
