package com.lanlevio.stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com, not reachable here), served by
 * {@link BackendServer} under /sns/: {@code GET /sns/oauth2/access_token?appid&secret&code&grant_type}
 * trades a code of the WeChat stand-in ({@code com.lanlevio.stub.wechat.WeChatApp}, "account-n",
 * once only, for the app id and secret of the settings' appConfig) for an access token and the
 * account's openid and unionid; {@code GET /sns/userinfo?access_token&openid} gives the account's
 * profile. Errors are answered as WeChat does: HTTP 200 with errcode and errmsg.
 */
final class WeChatApi {

    private final BackendServer.Settings settings;
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();

    WeChatApi(BackendServer.Settings settings) {
        this.settings = settings;
    }

    void serve(HttpExchange exchange) throws IOException {
        try {
            String body;
            try {
                body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery())).toString();
            } catch (JSONException e) {
                body = "{\"errcode\":-1,\"errmsg\":\"system error\"}";
            }
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + exchange.getRequestURI().getPath());
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    synchronized JSONObject answer(String path, Map<String, String> q) throws JSONException {
        JSONObject app = settings.root().optJSONObject("appConfig");
        switch (path) {
            case "/sns/oauth2/access_token": {
                if (app == null || !app.optString("wxAppId").equals(q.get("appid"))
                        || !app.optString("wxAppKey").equals(q.get("secret"))) {
                    return error(40125, "invalid appsecret");
                }
                String code = q.getOrDefault("code", "");
                int dash = code.lastIndexOf('-');
                // A code here never lapses, and only reuse makes it fail; the real service's codes
                // also expire after a few minutes.
                if (dash <= 0 || !"authorization_code".equals(q.get("grant_type")) || !usedCodes.add(code)) {
                    return error(40029, "invalid code");
                }
                String account = code.substring(0, dash);
                // The token stays valid for good: the expires_in of 7200 seconds below is never
                // enforced, while the real service rejects an access token once that time has
                // passed.
                String token = UUID.randomUUID().toString();
                tokens.put(token, account);
                return new JSONObject().put("access_token", token).put("expires_in", 7200)
                        .put("refresh_token", UUID.randomUUID().toString()).put("openid", openId(q.get("appid"), account))
                        .put("scope", "snsapi_userinfo").put("unionid", "union-" + account);
            }
            case "/sns/userinfo": {
                String account = tokens.get(q.getOrDefault("access_token", ""));
                if (account == null) {
                    return error(40001, "invalid credential, access_token is invalid");
                }
                if (!openId(app == null ? "" : app.optString("wxAppId"), account).equals(q.get("openid"))) {
                    return error(40003, "invalid openid");
                }
                return new JSONObject().put("openid", q.get("openid")).put("nickname", "微信用户" + account)
                        .put("sex", 1).put("language", "zh_CN").put("city", "").put("province", "").put("country", "CN")
                        .put("headimgurl", "").put("privilege", new JSONArray()).put("unionid", "union-" + account);
            }
            default:
                return error(40066, "invalid url");
        }
    }

    /**
     * Built from app id and account, so app "wx1" and account "wxuser1" give "open-wx1-wxuser1";
     * the real service's openid is opaque and cannot be rebuilt this way.
     */
    private static String openId(String appId, String account) {
        return "open-" + appId + "-" + account;
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", msg);
    }

    private static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
