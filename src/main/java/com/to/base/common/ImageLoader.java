/*
 * Loads bitmaps from an http(s) URL or a local path on a background thread and hands them back
 * through a Handler, which sets them on a weakly held ImageView and/or reports them to a
 * LoadCallback. Lookups try a static 10 MiB in-memory LruCache keyed by the raw URL first. They
 * then try a static 50 MiB DiskLruCache keyed by CacheKeyUtil.getCacheKey(url), and a disk hit is
 * promoted into memory. Network and file loads are put into the memory cache, and only
 * preloadBitmap also writes them to disk. The callback and target view are per-instance fields
 * overwritten by each request, so one instance delivers results to whatever it was last given.
 */
package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.lib.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import new_.double_.base.ActivityStack;
import com.bumptech.glide.disklrucache.DiskLruCache;

@SuppressWarnings("WeakerAccess")
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * 内存缓存
     */
    private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Weighs each entry by its pixel byte count, so the 10 MiB limit is in bytes: one
            // 1080x1920 ARGB_8888 bitmap takes 1080*1920*4 = 8,294,400 bytes and leaves room for
            // little else before least recently used entries are evicted.
            return value.getByteCount();
        }
    };
    /**
     * 磁盘缓存
     */
    private static DiskLruCache diskCache;

    static {
        try {
            // Runs once, when the class is first loaded; app version 1 and one value per entry
            // mean each key maps to a single file. If open throws, diskCache stays null and every
            // disk method below skips disk caching.
            diskCache = DiskLruCache.open(getDiskCacheFile(ActivityStack.getApplication(), "ImageLoader"), 1, 1, 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义加载回调
     */
    private LoadCallback callback;
    /**
     * 当前加载的图片url
     */
    private String currentUrl;
    /**
     * 要显示图片的ImageView
     */
    private WeakReference<ImageView> imageViewRef = new WeakReference<>(null);
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this ImageLoader,
     * so an instance must be created on a thread with a Looper, normally the main thread, for view
     * updates and callbacks to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null bitmap means the load failed; only displayImageWithCallback and
            // loadBitmapWithCallback post null, while the other loaders post nothing on failure,
            // so their callers get no onLoadFailed.
            Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap == null) {
                //调用自定义加载回调通知加载失败
                if (callback != null) {
                    callback.onLoadFailed();
                }
            } else {
                // If the weakly held view has been collected, the bitmap still reaches the
                // callback.
                if (imageViewRef.get() != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                }
                //调用自定义加载回调返回结果
                if (callback != null) {
                    callback.onLoadSuccess(bitmap);
                }
            }
        }
    };

    /**
     * 从磁盘缓存里取
     */
    private static Bitmap getBitmapFromDiskCache(String url) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            if (diskCache != null) {
                // The disk key is derived from the URL, whereas the memory cache uses the URL
                // string itself.
                String key = CacheKeyUtil.getCacheKey(url);
                DiskLruCache.Value snapshot = diskCache.get(key);
                if (snapshot != null) {
                    LogUtils.debug(TAG, "getBitmapFromDiskCache", "snapshot != null");
                    // File index 0 is the single file per entry set up by the valueCount of 1 in
                    // the static initializer.
                    inputStream = new FileInputStream(snapshot.getFile(0));
                    // An undecodable file gives null here, which callers treat as a miss.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                LogUtils.debug(TAG, "getBitmapFromDiskCache", "bitmap", bitmap);
            }
        } catch (IOException e) {
            LogUtils.error(TAG, "getBitmapFromDiskCache", e);
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            // Promotes a disk hit into memory here, so every caller, including the preload
            // worker's disk check, warms the memory cache.
            addBitmapToCache(url, bitmap);
        }
        return bitmap;
    }

    /**
     * 从来缓存里取
     *
     * @param url 图片url
     * @return bitmap
     */
    public static Bitmap getBitmapFromCache(String url) {
        // Runs on the caller's thread, including the disk read and decode on a memory miss, so a
        // main-thread caller waits for that work.
        LogUtils.debug(TAG, "getBitmapFromCache", url);
        Bitmap bitmap = null;
        //1.判断url是否为空
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        //2.从内存缓存里取图片
        bitmap = memoryCache.get(url);
        if (bitmap == null) {
            //从磁盘缓存里取
            bitmap = getBitmapFromDiskCache(url);
            //存入内存缓存
            if (bitmap != null) {
                LogUtils.debug(TAG, "getBitmapFromCache", "diskLruCache");
                memoryCache.put(url, bitmap);
            }
        } else {
            LogUtils.debug(TAG, "getBitmapFromCache", "lruCache");
        }
        if (bitmap != null) {
            LogUtils.debug(TAG, "getBitmapFromCache", "bitmap size", bitmap.getByteCount());
        }
        return bitmap;
    }

    /**
     * 添加图片到内存缓存
     */
    public static synchronized void addBitmapToCache(String url, Bitmap bitmap) {
        //1.判断url和bitmap是否为空
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        } else {
            LogUtils.debug(TAG, "addBitmapToCache", url);
        }
        //2.添加到内存缓存
        if (memoryCache.get(url) == null) {
            // An existing entry is kept rather than replaced, so when plain and rounded bitmaps
            // are loaded for the same URL, whichever was cached first is what later lookups
            // return.
            memoryCache.put(url, bitmap);
        }
    }

    /**
     * Uses the app's external cache directory when external storage is mounted or not removable
     * and that directory exists, otherwise internal cache; the static initializer gets
     * cacheDir/ImageLoader.
     */
    private static File getDiskCacheFile(Context context, String uniqueName) {
        String cachePath;
        //如果已经安装了SD卡，并且SD卡没有被移除了 或者 SD卡不可被移除
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            // getExternalCacheDir can return null even when the storage checks pass, so internal
            // cache is the fallback.
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 显示圆角图片
     */
    public void displayRoundedImage(final ImageView imageView, final String url) {
        //1.初始化，标记当前正在执行的Url
        currentUrl = url;
        //2.从缓存中取bitmap
        final Bitmap bitmap = getBitmapFromCache(url);
        // A cache hit is shown as stored, without rounding, and posts no message.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        //3.没有bitmap时，从网络加载
        imageViewRef = new WeakReference<>(imageView);
        //4.开启子线程
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap centerBitmap = loadBitmap(url);
                // Rounds with a 5 dp radius converted to pixels; a failed load makes roundBitmap
                // return null and nothing is posted.
                final Bitmap bitmap = roundBitmap(centerBitmap, ScreenUtils.dp2px(5f));
                if (bitmap != null) {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    // The rounded result, not the source bitmap, is cached under the plain URL
                    // key.
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Static and synchronized so concurrent preload workers never edit the disk cache at the same
     * time; edit returns null while the key is already being edited, and then nothing is written.
     */
    private static synchronized void addToDiskCache(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (diskCache != null) {
            LogUtils.debug(TAG, "addToDiskCache", url);
            String key = CacheKeyUtil.getCacheKey(url);
            OutputStream out = null;
            try {
                DiskLruCache.Value snapshot = diskCache.get(key);
                if (snapshot == null) {
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        try {
                            out = new FileOutputStream(editor.getFile(0));
                            // Picks PNG when the text after the URL's last dot equals .png in any
                            // case, JPEG otherwise, at quality 100; for example a URL ending
                            // .png?v=2 compares .png?v=2 and is stored as JPEG. A URL with no dot
                            // makes substring throw, which aborts the edit and is logged below.
                            bitmap.compress(url.substring(url.lastIndexOf(".")).equalsIgnoreCase(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                            // commit publishes the file under the key; the inner catch aborts an
                            // uncommitted edit so no partial file becomes a readable entry.
                            editor.commit();
                            out.close();
                        } catch (Exception e) {
                            editor.abortUnlessCommitted();
                            throw e;
                        }
                    }
                } else {
                    // An entry already on disk is left as it is.
                    new FileInputStream(snapshot.getFile(0)).close();
                }
            } catch (Exception e) {
                Log.e(TAG, "addToDiskCache - " + e);
            } finally {
                try {
                    if (out != null){
                        out.close();
                    }
                } catch (IOException e) {
                    // 这里不做处理
                }
            }

            LogUtils.debug(TAG, "addToDiskCache done");
        }
    }

    /**
     * 显示图片
     */
    public void displayImage(final ImageView imageView, final String url) {
        currentUrl = url;
        //先从缓存里取，有直接显示
        final Bitmap bitmap = getBitmapFromCache(url);
        // A cache hit is shown synchronously without touching imageViewRef or posting a message.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        //缓存里没有，则联网加载，加载成功后回调
        imageViewRef = new WeakReference<>(imageView);
        //开子线程加载Bitmap，耗时工作交给UI线程以外的线程来完成
        new Thread() {
            @Override
            public void run() {
                super.run();
                //1.联网加载Bitmap
                Bitmap bitmap = loadBitmap(url);
                // A failed load posts nothing, so the view keeps whatever it showed before.
                if (bitmap != null) {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 预加载
     */
    public void preloadBitmap(final String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //如果内存缓存中已有
        if (memoryCache.get(url) != null) {
            return;
        }
        //如果该图片正在加载
        synchronized (loadingUrls) {
            // loadingUrls is static and shared by all instances; holding its lock keeps the check
            // and the add together, so one URL is fetched by at most one preload worker at a time.
            if (loadingUrls.contains(url)) {
                return;
            }
            loadingUrls.add(url);
        }
        LogUtils.debug(TAG, "preloadBitmapToCache", url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //如果磁盘缓存中没有
                if (getBitmapFromDiskCache(url) == null) {
                    //从网络获取
                    Bitmap bitmap = loadBitmapSized(url, width, height);
                    if (bitmap != null) {
                        //添加到缓存中
                        addBitmapToCache(url, bitmap);
                        addToDiskCache(url, bitmap);
                    }
                }
                //加载成功或加载失败都将要移除掉
                synchronized (loadingUrls) {
                    loadingUrls.remove(url);
                }
            }
        }).start();
    }

    /**
     * 用自定义的加载成功回调来显示图片
     */
    public void displayImageWithCallback(final ImageView imageView, final String url, LoadCallback callback) {
        currentUrl = url;
        this.callback = callback;
        //1.先从缓存中拿，拿到了直接显示，并缓存起来
        final Bitmap bitmap = getBitmapFromCache(url);
        // A cache hit calls onLoadSuccess synchronously on the caller's thread, while a miss
        // reports later through handler.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (this.callback != null) {
                this.callback.onLoadSuccess(bitmap);
            }
            return;
        }
        //2.缓存中拿不到，则从网络加载，加载成功后，显示并缓存起来
        imageViewRef = new WeakReference<>(imageView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                //a.联网加载bitmap
                Bitmap bitmap = loadBitmap(url);
                //b.联网加载结束发送消息到主线程显示
                Message message = Message.obtain();
                // Posted even when bitmap is null, which is how onLoadFailed is reached;
                // addBitmapToCache ignores the null.
                message.obj = bitmap;
                //c.联网加载进缓存
                addBitmapToCache(url, bitmap);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 用自定义的加载成功回调来加载图片
     */
    public void loadBitmapWithCallback(final String url, LoadCallback callback) {
        currentUrl = url;
        this.callback = callback;
        //1.先从缓存中拿，拿到了直接回调
        final Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            if (this.callback != null) {
                this.callback.onLoadSuccess(bitmap);
            }
            return;
        }
        //2.缓存中拿不到，则从网络加载，加载成功后，缓存起来并回调
        new Thread() {
            @Override
            public void run() {
                super.run();
                //a.联网加载bitmap
                Bitmap bitmap = loadBitmap(url);
                //b.联网加载结束发送消息到主线程
                Message message = Message.obtain();
                message.obj = bitmap;
                //c.联网加载进缓存
                addBitmapToCache(url, bitmap);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 联网加载Bitmap
     */
    private Bitmap downloadBitmap(String url, int width, int height) {
        InputStream is = null;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            URL mUrl = new URL(url);
            //1.拿到httpUrlConnection
            connection = (HttpURLConnection) mUrl.openConnection();
            //2.设置连接超时
            connection.setConnectTimeout(1000 * 5);
            //3.设置请求方法
            connection.setRequestMethod("GET");
            //4.拿到状态码，判断请求状态
            int retCode = connection.getResponseCode();
            LogUtils.debug(TAG, width, height, "retCode = " + retCode, "url = " + url);
            // Any other status leaves bitmap null.
            if (connection.getResponseCode() == 200) {
                //5.拿到服务端返回的流
                is = connection.getInputStream();
                // With a target size the whole body is buffered so it can be decoded twice, first
                // for bounds only and then with the computed inSampleSize; without one the stream
                // goes straight into a full-size decode.
                if(width>0&&height>0) {
                    //获取二进制数据
                    byte[] data = readStream(is);
                    //从二进制数据解析Bitmap但不加载到内存
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    options.inSampleSize = calculateSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    //解析Bitmap加载进内存中
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }else {
                    //6.通过Bitmap生成工厂类从is类拿出来
                    bitmap = BitmapFactory.decodeStream(is);
                }
                //7.加载结束 disConnect
                connection.disconnect();
                LogUtils.debug(TAG, "getNetworkBitmap", bitmap, url);
            }
        } catch (Throwable e) {
            // Throwable is caught, so an OutOfMemoryError while decoding also yields null instead
            // of ending the worker thread.
            LogUtils.error(TAG, "getNetworkBitmap", e);
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 正在加载的url
     */
    private static List<String> loadingUrls = new ArrayList<>();

    /**
     * 加载圆角图片
     */
    public void loadRoundedBitmap(final String url, final float round, LoadCallback callback) {
        currentUrl = url;
        this.callback = callback;
        //先从缓存中拿，拿到了直接返回
        final Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            // onLoadSuccess is called without a null check, so the callback passed here must not
            // be null; the cached bitmap is returned without rounding.
            this.callback.onLoadSuccess(bitmap);
            return;
        }
        //缓存里拿不到，则从网络获取
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap centerBitmap = loadBitmap(url);
                // round is a radius in pixels, unlike displayRoundedImage, which converts 5 dp.
                final Bitmap bitmap = roundBitmap(centerBitmap, round);
                if (bitmap != null) {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 加载bitmap，不显示
     */
    public Bitmap loadBitmap(String url) {
        // Width and height of 0 make downloadBitmap skip subsampling.
        return loadBitmapSized(url, 0, 0);
    }
    public Bitmap loadBitmapSized(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The http prefix also matches https URLs; anything else is treated as a local file path.
        if (url.startsWith("http")) {
            return downloadBitmap(url, width, height);
        } else {
            return FileUtils.decodeBitmap(url);
        }
    }

    /**
     * For background loads both methods run on the handler's thread; for cache hits onLoadSuccess
     * runs on the caller's thread.
     */
    public interface LoadCallback {
        //加载成功
        void onLoadSuccess(Bitmap bitmap);

        //加载失败
        void onLoadFailed();
    }

    /**
     * 读二进制
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        // Reads in 1 KiB chunks until end of stream and closes the input, holding the whole body
        // in memory.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        bos.close();
        return bos.toByteArray();
    }
    private static int calculateSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // 源图片的高度和宽度
            final int outHeight = options.outHeight;
            final int outWidth = options.outWidth;
        int inSampleSize = 1;
            // Groups as (both requested sizes positive and source taller than requested) or source
            // wider than requested; e.g. a 2000x1000 source for 500x500 gives heightRatio 2 and
            // widthRatio 4, so 4 is chosen and decoding yields 500x250. A source no larger than
            // the target keeps 1.
            if (reqWidth > 0 && reqHeight > 0 && outHeight > reqHeight || outWidth > reqWidth) {
                final int heightRatio = outHeight / reqHeight;
                final int widthRatio = outWidth / reqWidth;
                // 选择宽和高中最大的比率作为inSampleSize的值
                if (heightRatio > widthRatio){
                    inSampleSize = heightRatio;
                }else {
                    inSampleSize = widthRatio;
                }
            }

        LogUtils.debug(TAG, "getBitmapSampleSize", inSampleSize);
            return inSampleSize;
}
    /**
     * 生成圆角图片
     */
    public static Bitmap roundBitmap(Bitmap bitmap, float round) {
        if (bitmap == null) {
            return null;
        }
        // A new ARGB_8888 bitmap of the same size carries alpha for the transparent corners; the
        // input bitmap is not drawn on.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = src;
        RectF rectF = new RectF(src);
        paint.setAntiAlias(true);
        // Clears to fully transparent so everything outside the rounded rectangle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this paint's alpha matters: under SRC_IN the bitmap's pixels are kept just where
        // the rounded rectangle was drawn, so this colour never shows.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, round, round, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return resultBitmap;
    }
}
