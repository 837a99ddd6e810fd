/*
 * Sends HTTP requests on a shared pool of background threads and hands each result to its callback
 * through a handler on the main looper. get and post both go through request, which rewrites the
 * target, opens the connection, writes any body and reads the reply. deliver then posts the
 * success or failure. Reply bodies are read only for 2xx status codes.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.lib.common.concurrent.ThreadFactoryBuilder;
import com.lib.common.utils.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain asynchronous HTTP: a GET, or a POST of a JSON body, on a background thread; the reply
 * body (UTF-8) or the failure comes back on the main thread. A null callback drops the result.
 */
public class HttpClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool(
            new ThreadFactoryBuilder().setNameFormat("http-client-%d").build());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, HttpCallback<String> callback) {
        request(url, "GET", null, callback);
    }

    /**
     * @param body sent as application/json; null sends an empty body
     */
    public static void post(String url, JSONObject body, HttpCallback<String> callback) {
        request(url, "POST", body == null ? "" : body.toString(), callback);
    }

    /**
     * WeChat's API address: when the system property weixin.api.base.url is set (e.g.
     * "http://127.0.0.1:4321/", a stand-in on this machine), requests to it go there instead.
     */
    private static final String WEIXIN_API = "https://api.weixin.qq.com/";

    private static void request(String url, final String method, final String body, final HttpCallback<String> callback) {
        String weixin = System.getProperty("weixin.api.base.url");
        final String target = weixin != null && url.startsWith(WEIXIN_API) ? weixin + url.substring(WEIXIN_API.length()) : url;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setRequestMethod(method);
                    // A connect that takes longer than 5 s, or a read that stalls for 8 s, throws
                    // and ends up in the catch as a failure.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(8000);
                    conn.setUseCaches(false);
                    // get passes a null body and writes nothing; post always writes, even the
                    // empty string it passes for a null JSON object.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Any status outside 200-299 is reported as the code and the reason phrase,
                    // for example "404 Not Found", and the body is not read.
                    if (code < 200 || code >= 300) {
                        deliver(callback, false, code + " " + conn.getResponseMessage());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    String data = new String(StreamUtils.toByteArray(in), "UTF-8");
                    in.close();
                    deliver(callback, true, data);
                } catch (Exception e) {
                    deliver(callback, false, e.getMessage());
                } finally {
                    // The finally also runs after the early return for a non-2xx status, so every
                    // path releases the connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void deliver(final HttpCallback<String> callback, final boolean success, final String value) {
        if (callback == null) {
            return;
        }
        // Posting to the main looper keeps callbacks off the worker thread and runs them in the
        // order deliver posted them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailure(value);
                }
            }
        });
    }
}
