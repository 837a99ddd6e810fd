/*
 * Thin static wrappers over RemoteApi that turn its ResponseCallback results into the SDK's own
 * callback interfaces, skipping null callbacks. fetchServerTime also parses the response JSON and
 * reports a missing, zero or unreadable serverTime as an error. The class also gives a fixed
 * version code and an agreement check based on InitInfo.
 */
package com.to.tosdk;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.interfaces.InitInfo;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;

public class SdkApi {

    /**
     * The body is empty; calling it does nothing.
     */
    public static void init() {
    }

    /**
     * Agreement is whatever InitInfo.isFirstInitRecent returns; no consent state is kept here.
     */
    public static boolean isAgreed() {
        return InitInfo.isFirstInitRecent();
    }

    public static int getVersionCode() {
        return 481;
    }

    public static void fetchData(String eventType, String data, final ResultCallback callback) {
        RemoteApi.doUserAccountInfoBind(eventType, data, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (callback != null) {
                    callback.onSuccess(statusCode, response);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {

                if (callback != null) {
                    callback.onFailure(statusCode, msg);
                }
            }
        });
    }

    public static void fetchServerTime(final ServerTimeCallback callback) {
        RemoteApi.getServerTime(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data) {
                // Stays 0 when parsing fails, and optLong also returns 0 when the key is missing.
                long serverTime = 0L;
                try {
                    JSONObject object = new JSONObject(data);
                    serverTime = object.optLong("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    // Zero or negative values become error -999, so onServerTime only receives a
                    // positive time. For example, {"serverTime":0} leads to onError(-999, "no
                    // serverTime").
                    if (serverTime > 0) {
                        callback.onServerTime(serverTime);
                    } else {
                        callback.onError(-999,"no serverTime");
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String msg) {

                if (callback != null) {
                    callback.onError(statusCode, msg);
                }
            }
        });
    }

    public static void report(String eventType, String data, String beginTime, String endTime, ResponseCallback<String> callback) {
        // Passes an empty string as the first argument and hands the caller's callback straight to
        // RemoteApi, without the null check the other methods use.
        RemoteApi.doFeedbackInfo("", eventType, data, beginTime, endTime, callback);
    }

    public interface ServerTimeCallback {

        void onServerTime(long time);

        void onError(int code, String msg);
    }

    public interface ResultCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String msg);
    }
}
