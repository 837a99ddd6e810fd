package com.lanlevio.cleaner.monitor;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Speed test of the network optimizer: downloads a test file and reports the speed in bytes per
 * second to its listeners.
 */
public class ApiClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The test file's address after redirects, once findDownloadUrl has resolved it.
     */
    private static volatile String downloadUrl;

    /** The file server of the test file; the system property cdn.base.url points it elsewhere (the start's stand-in). */
    static String cdnUrl() {
        return System.getProperty("cdn.base.url", "https://cdn.example");
    }

    private static String testUrl() {
        return cdnUrl() + "//img//sdk_draw//draw_mate_30_pro_part.png";
    }

    /**
     * Resolves the test file's final address in the background, so later tests skip redirects.
     */
    public static void findDownloadUrl() {
        CLIENT.newCall(new Request.Builder().url(testUrl()).head().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    downloadUrl = response.request().url().toString();
                }
                response.close();
            }
        });
    }

    /**
     * Downloads the test file on an okhttp thread; listener gets the average speed, or the error.
     */
    public void testDownloadSpeed(final SpeedTestListener.SpeedProgressListener listener) {
        final long start = System.currentTimeMillis();
        CLIENT.newCall(new Request.Builder().url(downloadUrl != null ? downloadUrl : testUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long bytes = 0;
                try (ResponseBody body = response.body()) {
                    if (body == null) {
                        throw new IOException("empty body");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream input = body.byteStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        bytes += read;
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                long millis = Math.max(1, System.currentTimeMillis() - start);
                long speed = bytes * 1000 / millis;
                listener.onSpeed(speed);
            }
        });
    }
}
