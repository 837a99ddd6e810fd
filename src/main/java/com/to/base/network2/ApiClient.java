/*
 * Sends signed JSON POST requests to a gateway and returns the decrypted payload, either on the
 * calling thread through sendSync or on a shared thread pool through RequestTask. doPost wraps the
 * params in an envelope of api, caller, requestId, time and traceId, signs envelope and params
 * together, and posts the result. On an HTTP 200 whose body status is also 200, it decrypts the
 * data field using the configured key names. RequestTask runs doPost on the pool, retries
 * transport failures after 5, 10 and 30 seconds when enabled, and posts the outcome to its
 * callback on the main thread.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.LogUtils;
import com.to.base.common.RandomString;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.lib.common.concurrent.ThreadFactoryBuilder;

import org.json.JSONObject;

public final class ApiClient {
    /**
     * Only key names are kept here; doPost reads them at decrypt time, so setAesKeys affects every
     * response decoded after the call, including tasks already queued.
     */
    private static String aesRespKeyName = "AES_RESP_KEY";
    private static String aesRespIvName = "AES_RESP_IV";
    public static boolean newUser = false;
    public static String logTag = "http_post2";

    /**
     * 设置响应解密使用的 AES 密钥
     * @param respKeyName       响应解密密钥
     * @param respIvName        响应解密向量
     */
    public static final void setAesKeys(String respKeyName, String respIvName) {
        aesRespKeyName = respKeyName;
        aesRespIvName = respIvName;
    }

    /**
     * 发送异步请求
     *
     * <p>
     * 有网络相关错误时会自动重试，重试间隔时间为 5s，10s，30s
     *
     * @param domainUrl 网关地址
     * @param api      接口名称
     * @param params   参数
     * @param callback 返回接口
     */
    public static final void postWithRetry(String domainUrl, String api, Map<String, Object> params, ResponseCallback<String> callback) {
        // The target URL is domainUrl and api joined with no separator, while api alone also goes
        // into the signed body.
        enqueue(new RequestTask(domainUrl + api, api, params, true, callback));
    }

    /**
     * 发送异步请求
     *
     * @param domainUrl    网关地址
     * @param api          接口名称
     * @param enableRetry  是否重试
     * @param params       参数
     * @param callback     返回接口
     */
    public static final void postWithOptionalRetry(String domainUrl, String api, boolean enableRetry, Map<String, Object> params, ResponseCallback<String> callback) {
        enqueue(new RequestTask(domainUrl + api, api, params, enableRetry, callback));
    }

    /**
     * 将异步请求提交到线程池中
     *
     * @param task 异步请求任务
     */
    public static final void enqueue(RequestTask task) {
        executor.execute(task);
    }

    /**
     * 发送同步请求
     *
     * @param domainUrl 请求域名
     * @param api       接口名称
     * @param params    参数
     * @return 请求结果
     */
    public static final HttpResponse sendSync(String domainUrl, String api, Map<String, Object> params) {
        // Blocks the calling thread for up to a 5 s connect plus an 8 s read timeout, never
        // retries, and still takes a new tag from the shared counter.
        String requestTag = "【" + traceCounter.incrementAndGet() + "】";
        String url = domainUrl + api;
        return doPost(requestTag, url, api, params);
    }

    /**
     * 阻塞请求
     *
     * @param requestTag 请求 id，用于日志打印时区分不同请求
     * @param url        请求网址
     * @param api        接口名称
     * @param params     请求参数
     * @return 请求结果
     */
    private static final HttpResponse doPost(String requestTag, String url, String api, Map<String, Object> params) {
        // A null params becomes a fresh map; otherwise the caller's own map is changed in place by
        // the steps below.
        if (params == null) {
            params = new HashMap<>();
        }

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();
            // Null values become empty strings so that sign and the JSON body both see the same
            // value.
            if (v == null) {
                params.put(k, "");
            }
        }

        // Added before signing, so linkFlag is covered by the signature; a retrying task passes
        // the same map, which already holds it.
        params.put("linkFlag", "1");
        int resStatusCode;
        String resMsg = null;
        int resStatus;
        String resMessage = null;
        String resData = null;
        HttpURLConnection conn = null;
        try {
            LogUtils.debug(ApiClient.logTag, requestTag, "URL", url);
            JSONObject root = new JSONObject();
            root.put("api", api);
            root.put("caller", RemoteApi.caller);
            root.put("requestId", RandomString.randomString(8).toUpperCase());
            root.put("time", String.valueOf(System.currentTimeMillis()));
            root.put("traceId", traceId);
            // At this point root holds api, caller, requestId, time and traceId, so the signature
            // covers those five plus the params, but not sign itself or the param object added
            // after it.
            root.put("sign", sign(root, params));
            JSONObject jsonParams = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                jsonParams.put(key, value);
            }
            root.put("param", jsonParams);
            String requestStr = root.toString();
            LogUtils.debug(ApiClient.logTag, requestTag, "request", requestStr);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Content-Type", "application/json"); //content-type,这里用json字符串的形式
            conn.setRequestMethod("POST");
            // A connect or read timeout surfaces as an exception and so comes back as statusCode
            // -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.write(requestStr);
            out.flush();
            out.close();

            resStatusCode = conn.getResponseCode();
            boolean success = resStatusCode == 200;

            if (success) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String inputLine = null;
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                reader.close();
                is.close();
                String body = sb.toString();

                // A 200 body that is not valid JSON, or a decrypt call that throws, lands in the
                // catch, so the caller sees statusCode -1 and a task may retry even though the
                // server answered.
                JSONObject response = new JSONObject(body);
                resStatus = response.optInt("status");
                resMsg = response.optString("msg");
                // Data is decrypted only when the body status is 200; otherwise resData stays null
                // while resMsg still carries msg. Example: a body {"status":401,"msg":"x"} gives
                // HttpResponse(200, null, 401, "x", null).
                if (resStatus==200) {
                    String encData = response.optString("data");
                    LogUtils.debug(ApiClient.logTag, requestTag, "data before decrypt", encData);
                    resData = CryptoUtils.decrypt(encData, aesRespKeyName, aesRespIvName);
                }
                return new HttpResponse(resStatusCode, resMessage, resStatus, resMsg, resData);
            } else {
                resMessage = conn.getResponseMessage();
            }
            return new HttpResponse(resStatusCode, resMessage, -1, resMsg, resData);
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception, including timeouts and bad URLs, maps to statusCode -1, which
            // isSuccess treats as a failure.
            return new HttpResponse(-1, e.getMessage(), -1, null, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 签名
     *
     * @param root   请求内容
     * @param params 请求参数
     * @return sign 的值
     */
    private static String sign(JSONObject root, Map<String, Object> params) {
        // Keys are merged into one map with params put last, so a param sharing a name with an
        // envelope key, such as time, replaces the envelope value in what is signed, though not in
        // the envelope itself.
        Map<String, Object> data = new HashMap<>();
        for (Iterator<String> itr = root.keys(); itr.hasNext(); ) {
            String key = itr.next();
            data.put(key, root.opt(key));
        }

        if (params != null && !params.isEmpty()) {
            data.putAll(params);
        }

        return SignUtils.sign(data, RemoteApi.signKey);
    }

    /**
     * Core size 5, maximum 200 and a bounded queue of 1024: a ThreadPoolExecutor adds threads past
     * 5 only once the queue is full, and when the queue is full and 200 threads are busy, execute
     * throws RejectedExecutionException under the default policy.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(5, 200,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024),
            new ThreadFactoryBuilder().setNameFormat("http-pool-%d").build());

    /**
     * Callbacks and retry delays all run through this main-looper handler, so callbacks reach the
     * UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gives each sendSync call and each RequestTask a distinct number for log tags; a task's
     * retries keep the tag fixed in its constructor.
     */
    private static AtomicInteger traceCounter = new AtomicInteger();

    //跟踪链id
    public  static  String traceId = "";


    public static final class RequestTask implements Runnable {
        /**
         * Wait before each retry, indexed by retryIndex; its length sets the retry count, so a
         * task makes at most four attempts.
         */
        final static int[] RETRY_DELAYS_MS = new int[]{
                5 * 1000,
                10 * 1000,
                30 * 1000
        };
        final static int RETRY_COUNT = RETRY_DELAYS_MS.length;

        private String url;

        private Map<String, Object> params;

        private String api;

        private ResponseCallback<String> callback;

        private String requestTag;

        private boolean retryEnabled;

        int retryIndex;

        public RequestTask(final String url, final String api, Map<String, Object> params, final boolean retryEnabled, final ResponseCallback<String> callback) {
            this.url = url;
            this.api = api;
            this.params = params;
            this.retryEnabled = retryEnabled;
            this.callback = callback;

            this.requestTag = "【" + ApiClient.traceCounter.incrementAndGet() + "】";
        }

        @Override
        public void run() {
            HttpResponse response = doPost(requestTag,url, api, params);
            // Only HTTP failures and exceptions are retried. A 200 with a failing body status goes
            // straight to onFailure.
            if (response.isSuccess()) {
                if (response.bizStatus == 200) {
                    notifySuccess(response.bizStatus, response.data);
                } else {
                    notifyFailure(response.bizStatus, response.bizMsg);
                }
            } else {
                retryOrFail(response.statusCode, response.message);
            }
        }

        public Map<String, Object> getParams() {
            return params;
        }

        private void retryOrFail(final int code, final String msg) {
            // Trace: the first failure waits 5 s and sets retryIndex to 1, the second waits 10 s,
            // the third waits 30 s and sets it to 3; a fourth failure finds 3 not below 3 and
            // reports failure with the last code and message.
            if (retryEnabled && retryIndex < RETRY_COUNT) {
                int delayMillis = RETRY_DELAYS_MS[retryIndex];
                LogUtils.debug(ApiClient.logTag, requestTag, code, msg, (delayMillis / 1000) + "秒后进行第" + (retryIndex + 1) + "次重试");
                // The delay is scheduled on the main handler rather than by sleeping, so no pool
                // thread is held while waiting.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryIndex++;
                        LogUtils.debug(ApiClient.logTag, requestTag, "开始第" + retryIndex + "次重试");
                        executor.execute(RequestTask.this);
                    }
                }, delayMillis);
            } else {
                notifyFailure(code, msg);
            }
        }

        private void notifySuccess(final int code, final String data) {
            LogUtils.debug(ApiClient.logTag, requestTag, "response(decrypt)", "success", data);
            // Delivery is posted to the main thread and skipped when callback is null; the log
            // line itself runs on the pool thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(code, data);
                    }
                }
            });
        }

        private void notifyFailure(final int code, final String msg) {
            LogUtils.debug(ApiClient.logTag, requestTag, "response", "fail", code, msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
        }

    }

}
