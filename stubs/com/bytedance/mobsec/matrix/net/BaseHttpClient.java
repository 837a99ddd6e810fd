package com.bytedance.mobsec.matrix.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ms.bd.device.HandlerRegistry;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's HTTP client handler: a request names
 * the URL as its token and carries an optional body (byte[] or String); with a body it is a POST,
 * otherwise a GET. It answers with the response body bytes.
 */
public abstract class BaseHttpClient extends HandlerRegistry.BaseHandler {

    @Override
    protected Object handle(int type, long opts, String token, Object data) throws Throwable {
        HttpURLConnection connection = (HttpURLConnection) new URL(token).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            byte[] body = data instanceof byte[] ? (byte[]) data
                    : data instanceof String ? ((String) data).getBytes("UTF-8") : null;
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
