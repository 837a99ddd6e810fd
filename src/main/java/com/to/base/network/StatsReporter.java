/*
 * Sends reporting requests through HttpClient to a base URL chosen by configure. Both base URLs,
 * every path and every JSON key are held as Base64 constants and decoded again on each call.
 * configure must run before any report method, because baseUrl is only switched to the test or
 * release URL there. Each report method builds its URL as decoded base plus decoded path, and the
 * caller's callback is passed straight to HttpClient.post.
 */
package com.to.base.network;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    // Base64-encoded values, decoded before use
    private static final String TEST_BASE_URL = "";
    private static final String RELEASE_BASE_URL = "";
    private static final String PATH_INIT = "";
    private static final String KEY_EVENT_ID = "";
    /**
     * Public, but only configure uses it to choose baseUrl, so assigning this field directly
     * leaves baseUrl unchanged.
     */
    public static boolean useTestEnv = false;
    private static final String KEY_EXT_JSON = "";
    private static final String KEY_BEHAVIOR_ID = "";
    public static String userId;
    private static final String KEY_TASK_ID = "";
    private static final String PATH_EVENT = "";
    private static final String PATH_BASIC = "";
    private static final String KEY_COIN = "";
    private static final String KEY_BUSINESS_TYPE = "";
    private static final String KEY_COIN_TASK_ID = "";
    private static final String KEY_TASK_NAME = "";
    private static final String KEY_EXT = "";
    private static final String KEY_ENCRYPT_CODE = "";
    private static final String PATH_COIN_EVENT = "";
    private static final String SPARE_ENCODED_VALUE_1 = "";
    private static final String SPARE_ENCODED_VALUE_2 = "";
    private static final String SPARE_ENCODED_VALUE_3 = "";
    private static final String SPARE_ENCODED_VALUE_4 = "";
    private static String baseUrl = "";
    private static final String SPARE_ENCODED_VALUE_5 = "";
    private static final String SPARE_ENCODED_VALUE_6 = "";
    private static final String SPARE_ENCODED_VALUE_7 = "";
    private static final String SPARE_ENCODED_VALUE_8 = "";
    private static final String SPARE_ENCODED_VALUE_9 = "";
    private static final String SPARE_ENCODED_VALUE_10 = "";
    private static final String SPARE_ENCODED_VALUE_11 = "";
    public static String channel;

    /**
     * Stores the three values and picks the test or release URL by the flag. The chosen URL stays
     * encoded here and is decoded on every post.
     */
    public static void configure(String userId, boolean useTestEnv, String channel) {
        StatsReporter.userId = userId;
        StatsReporter.useTestEnv = useTestEnv;
        StatsReporter.channel = channel;
        baseUrl = useTestEnv ? TEST_BASE_URL : RELEASE_BASE_URL;
    }

    /**
     * Posts with a null body and a null callback, so the caller gets no response.
     */
    public static void reportInit() {
        HttpClient.post(decode(baseUrl)
                + decode(PATH_INIT), null, null);
    }

    public static void reportEvent(String eventId,
                                   String extJson,
                                   int behaviorId,
                                   String taskId,
                                   HttpCallback reportEventCallback) {
        // If a put throws, the stack trace is printed and the body is still posted with the keys
        // added before the failure.
        JSONObject body = new JSONObject();
        try {
            body.put(decode(KEY_EVENT_ID), eventId);
            body.put(decode(KEY_EXT_JSON), extJson);
            body.put(decode(KEY_BEHAVIOR_ID), behaviorId);
            body.put(decode(KEY_TASK_ID), taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.post(decode(baseUrl)
                + decode(PATH_EVENT), body, reportEventCallback);

    }

    public static void reportBasic(HttpCallback basicCallback) {
        // Sends an empty JSON object, whereas reportInit passes null.
        JSONObject body = new JSONObject();
        HttpClient.post(decode(baseUrl)
                + decode(PATH_BASIC), body, basicCallback);
    }

    public static void reportCoinEvent(int coin,
                                       CoinBusinessType businessType,
                                       int taskId,
                                       String taskName,
                                       String ext,
                                       String encryptCode,
                                       HttpCallback reportCoinEventCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put(decode(KEY_COIN), coin);
            // businessType must be non-null, because a null here throws NullPointerException,
            // which this catch does not handle. Its toString() text is the value sent.
            body.put(decode(KEY_BUSINESS_TYPE), businessType.toString());
            body.put(decode(KEY_COIN_TASK_ID), taskId);
            body.put(decode(KEY_TASK_NAME), taskName);
            body.put(decode(KEY_EXT), ext);
            body.put(decode(KEY_ENCRYPT_CODE), encryptCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(decode(baseUrl)
                + decode(PATH_COIN_EVENT), body, reportCoinEventCallback);

    }


    /**
     * Decodes with Base64.DEFAULT and builds the String with the platform default charset. Results
     * are not cached, so each request decodes its keys and URL parts again.
     */
    private static String decode(String string) {
        return new String(Base64.decode(string, Base64.DEFAULT));
    }
}
