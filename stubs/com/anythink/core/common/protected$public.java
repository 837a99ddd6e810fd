package com.anythink.core.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdErrorFactory;

/**
 * Stands in for AnyThink's internal mediation engine: the base of its HTTP requests. A subclass
 * gives the request through hooks (url, method, headers, query parameters, body); {@link #start}
 * sends it with HttpURLConnection on a background thread, hands a success's answer to
 * {@link #synchronized__12} and a failure to {@link #new__6} and {@link #synchronized__13}.
 */
public abstract class protected$public {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Method of {@link #synchronized__11}: a POST with the body of {@link #if__4}. */
    public static final int POST = 1;
    /** Method of {@link #synchronized__11}: a GET. */
    public static final int GET = 2;

    /** The request's url. */
    protected abstract String new__5();

    /** The method: {@link #POST} or {@link #GET}. */
    protected abstract int synchronized__11();

    /** The headers, or null for none. */
    protected abstract Map<String, String> public__4();

    /** The body of a POST. */
    protected abstract byte[] if__4();

    /** Query parameters added to the url, or null for none. */
    protected abstract Map<String, Object> throws__2();

    /** Whether a failed request is sent once more before it is reported as failed. */
    protected abstract boolean float__3();

    /** Turns the server's answer into the request's result. */
    protected abstract Object synchronized__12(String response);

    /** The request failed (for the caller). */
    protected abstract void new__6(AdError2 error);

    /** The request failed (for the failure record). */
    protected abstract void synchronized__13(AdError2 error);

    /**
     * Values the engine adds to some of its requests (context, app id, app key, api name and
     * signature); null or empty for none. The stand-in's requests carry none of them.
     */
    protected abstract Context interface__2();

    protected abstract String short__2();

    protected abstract String break__2();

    protected abstract String final__3();

    protected String catch__3() {
        return "";
    }

    /** The text, UTF-8, gzip-compressed (the body of a request sent with Content-Encoding gzip). */
    protected byte[] new__4(String text) {
        return gzip(text);
    }

    static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
        return out.toByteArray();
    }

    /** Sends the request on a background thread. */
    public void start() {
        EXECUTOR.execute(() -> {
            int tries = float__3() ? 2 : 1;
            IOException last = null;
            for (int i = 0; i < tries; i++) {
                try {
                    String url = withParams(new__5(), throws__2());
                    boolean post = synchronized__11() == POST;
                    String response = send(url, post ? "POST" : "GET", public__4(), post ? if__4() : null);
                    synchronized__12(response);
                    return;
                } catch (IOException e) {
                    last = e;
                }
            }
            AdError2 error = AdErrorFactory.createError("9990", "", String.valueOf(last));
            new__6(error);
            synchronized__13(error);
        });
    }

    private static String withParams(String url, Map<String, Object> params) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("empty url");
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /** Sends one request and returns the answer's text; a status other than 2xx fails. */
    static String send(String url, String method, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http status " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
