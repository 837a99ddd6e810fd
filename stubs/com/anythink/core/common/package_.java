package com.anythink.core.common;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Stands in for AnyThink's internal mediation engine: the store of failed requests, which it sends
 * once more a while later. A request is kept with its method, url, headers (a JSON object string)
 * and body text; a body sent with "Content-Encoding: gzip" is compressed again when resent.
 */
public class package_ {

    private static final package_ INSTANCE = new package_();
    /** How long a failed request waits before it is sent again. */
    static final long RESEND_DELAY_SECONDS = 30;

    public static package_ new__4() {
        return INSTANCE;
    }

    /** Keeps a failed request (method 1 POST, else GET) and sends it once more later. */
    public void synchronized__5(final int method, final String url, final String headersJson, final String body) {
        if (url == null || url.isEmpty()) {
            return;
        }
        protected$public.EXECUTOR.execute(() -> {
            try {
                TimeUnit.SECONDS.sleep(RESEND_DELAY_SECONDS);
                Map<String, String> headers = new HashMap<>();
                if (headersJson != null && !headersJson.isEmpty()) {
                    JSONObject json = new JSONObject(headersJson);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        headers.put(key, json.optString(key));
                    }
                }
                byte[] bytes = null;
                if (method == protected$public.POST) {
                    String text = body == null ? "" : body;
                    bytes = "gzip".equalsIgnoreCase(headers.get("Content-Encoding"))
                            ? protected$public.gzip(text) : text.getBytes(StandardCharsets.UTF_8);
                }
                protected$public.send(url, method == protected$public.POST ? "POST" : "GET", headers, bytes);
            } catch (Exception ignored) {
                // Sent once more only: a second failure drops the request.
            }
        });
    }
}
