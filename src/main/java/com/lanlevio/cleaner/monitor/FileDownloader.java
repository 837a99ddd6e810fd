/*
 * Downloads a URL into a directory with OkHttp and reports progress, the saved file or an error
 * through DownloadCallback. download queues the call and returns at once. The response is
 * streamed, on OkHttp's callback thread, to a file named after the last URL path segment, so the
 * callbacks run off the caller's thread. The returned Call lets the caller cancel, and a cancel
 * arrives as onError.
 */
package com.lanlevio.cleaner.monitor;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }
    
    private static FileDownloader instance;
    
    private FileDownloader() {
        
    }
    
    public Call download(final String url, final String destFileDir, final DownloadCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                long len;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the body and throws, so the catch below reports it
                    // through onError.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // The directory is created only when external storage is mounted; if it is
                    // missing, opening the file throws and ends in onError.
                    createDir(destFileDir);
                    is = response.body().byteStream();
                    final long total = response.body().contentLength();
                    long sum = 0;
                    File file = new File(destFileDir, getFileName(url));
                    fos = new FileOutputStream(file);
                    // Stops once sum reaches the declared length or the stream ends; with an
                    // unknown length (-1), sum never matches, so the loop reads to the end.
                    while (sum != total && (len = is.read(buf)) != -1) {
                        fos.write(buf, 0, (int) len);
                        sum += len;
                        // Progress is a percentage and is sent only when the length is known; for
                        // example, 2048 of 10000 bytes gives 20.
                        if (total > 0)
                            callback.onProgress((int) (sum * 1.0f / total * 100));
                    }
                    fos.flush();
                    callback.onComplete(file);
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        return call;
    }
    
    private void createDir(String dirPath) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
    
    private final OkHttpClient client = new OkHttpClient();
    
    private String getFileName(String url) {
        // Takes everything after the last slash, so ".../files/app.apk?v=2" gives "app.apk?v=2".
        return url.substring(url.lastIndexOf("/") + 1);
    }
    
    public interface DownloadCallback {
        
        void onProgress(int progress);
        
        void onComplete(File file);
        
        void onError(String msg);
    }
    
}
