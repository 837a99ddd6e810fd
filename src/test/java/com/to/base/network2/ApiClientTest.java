/*
 * Runs the network client end to end against an in-process JDK HTTP server on a free loopback
 * port. setUp points RemoteApi at that server and installs a test AES key pair. Each test picks
 * the server's answer with reply(), fires a request, then compares what the server recorded in
 * hits with what the Recorder callback heard. Replies and retry timers go through Robolectric's
 * paused main looper, so waitFor keeps idling it in short real-time steps, and the retry test
 * measures delays from the looper's next scheduled task time. tearDown stops the server, clears
 * the static trace id and sets the key pair to the values CryptoSignTest also uses, so the statics
 * are the same whatever order tests run in.
 */
package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.to.tosdk.SdkApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * ApiClient and RemoteApi against a small HTTP server on 127.0.0.1: the signed request body, the
 * decrypted reply, and the failure branches with the retry schedule (main looper clock).
 */
@RunWith(RobolectricTestRunner.class)
// A bare application: the app's own start-up would put its timers on the main looper this test reads.
@Config(application = android.app.Application.class)
public class ApiClientTest {
    /**
     * The reply key pair: setUp installs it in ApiClient and okBody encrypts with it, so a reply
     * decrypts only if the client really uses the installed pair.
     */
    private static final String KEY = "test-key";
    private static final String IV = "test-iv";

    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list; each entry is a four-element array in the order noted.
     */
    private final List<String[]> hits = new CopyOnWriteArrayList<>(); // method, path, content type, body
    /**
     * Volatile because reply() sets these on the test thread while the server thread reads them
     * for every request.
     */
    private volatile int replyCode;
    private volatile String replyBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // The hit is recorded before any response is sent, so by the time a callback fires,
            // its request is already in hits.
            hits.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange.getRequestBody())});
            byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
            // HttpServer reads a length of -1 as no body at all, while 0 would mean a chunked body
            // of unknown length, so an empty reply must pass -1.
            exchange.sendResponseHeaders(replyCode, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
        // The trailing slash matters: the first test expects the path to be this slash followed by
        // the api name, e.g. "/draw/doDraw".
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Calls that build their URL inside RemoteApi, such as SdkApi.fetchServerTime, reach this
        // server through the override.
        RemoteApi.setBaseUrlOverride(base);
        // The first test reads this value back from the request body's traceId field.
        ApiClient.traceId = "TRACE-1";
        ApiClient.setAesKeys(KEY, IV);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiClient.traceId = "";
        ApiClient.setAesKeys("AES_RESP_KEY", "AES_RESP_IV");
    }

    @Test
    public void postsSignedJsonAndHandsBackTheDecryptedData() throws Exception {
        reply(200, okBody("{\"prizeConfigId\":3}"));
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", 7);
        params.put("note", null);
        Recorder result = new Recorder();

        // The call returns at once; the reply comes back later, so the test waits on the callback
        // count before reading hits.
        ApiClient.postWithRetry(base, "draw/doDraw", params, result);
        waitFor(() -> result.calls > 0);

        String[] hit = hits.get(0);
        assertEquals("POST", hit[0]);
        assertEquals("/draw/doDraw", hit[1]);
        assertEquals("application/json", hit[2]);
        JSONObject body = new JSONObject(hit[3]);
        assertEquals("draw/doDraw", body.getString("api"));
        assertEquals(RemoteApi.caller, body.getString("caller"));
        assertEquals("TRACE-1", body.getString("traceId"));
        String requestId = body.getString("requestId");
        assertEquals(8, requestId.length());
        // Equal to its upper-case form means the id has no lower-case letters.
        assertEquals(requestId.toUpperCase(), requestId);
        assertTrue(Long.parseLong(body.getString("time")) > 0);
        JSONObject param = body.getJSONObject("param");
        assertEquals(7, param.getInt("activityId"));
        assertEquals("", param.getString("note"));      // null params are sent as ""
        // linkFlag is not among the given params, yet it is in param and, through the loop below,
        // in the signed map.
        assertEquals("1", param.getString("linkFlag"));
        // The sign covers the body fields (not sign, not param) and every param.
        Map<String, Object> signed = new HashMap<>();
        // The signed map is rebuilt from the body's own values, so the check does not depend on
        // guessing the time or requestId the client chose.
        for (String k : new String[]{"api", "caller", "requestId", "time", "traceId"}) {
            signed.put(k, body.get(k));
        }
        for (Iterator<String> it = param.keys(); it.hasNext(); ) {
            String k = it.next();
            signed.put(k, param.get(k));
        }
        assertEquals(SignUtils.sign(signed, RemoteApi.signKey), body.getString("sign"));

        assertTrue(result.success);
        assertEquals(200, result.code);
        // The callback gets the decrypted plaintext of the data field, not the JSON envelope
        // around it.
        assertEquals("{\"prizeConfigId\":3}", result.value);
    }

    @Test
    public void appCodeCallReachesTheLocalServerAndGetsItsParsedReply() throws Exception {
        reply(200, okBody("{\"serverTime\":1700000000}"));
        // 0 means not answered yet and -1 means the error branch, so waitFor stops on either and
        // the assert below tells them apart.
        final long[] time = {0};

        SdkApi.fetchServerTime(new SdkApi.ServerTimeCallback() {
            @Override
            public void onServerTime(long t) {
                time[0] = t;
            }

            @Override
            public void onError(int code, String msg) {
                time[0] = -1;
            }
        });
        waitFor(() -> time[0] != 0);

        assertEquals(1700000000L, time[0]);
        // The path shows that the app-level call went through the base URL override to this
        // server.
        assertEquals("/getServerTime", hits.get(0)[1]);
    }

    @Test
    public void failingBodyStatusGoesToFailureWithoutRetry() throws Exception {
        // HTTP 200 but a body status other than 200: the body's status and msg are reported as the
        // failure, and the body is not encrypted.
        reply(200, "{\"status\":100015,\"msg\":\"no record\"}");
        Recorder result = new Recorder();

        ApiClient.postWithRetry(base, "getWithdrawList", new HashMap<>(), result);
        waitFor(() -> result.calls > 0);
        // Advancing the looper clock a full minute goes past the whole 5 + 10 + 30 = 45 s
        // schedule, and the sleep gives any stray request time to arrive; one hit and one call
        // prove nothing was retried.
        shadowMainLooper().idleFor(Duration.ofMinutes(1));
        Thread.sleep(200);

        assertFalse(result.success);
        assertEquals(100015, result.code);
        assertEquals("no record", result.value);
        assertEquals(1, hits.size());
        assertEquals(1, result.calls);
    }

    @Test
    public void httpErrorIsRetriedAfter5s10s30sThenReportedOnce() throws Exception {
        reply(500, "");
        Recorder result = new Recorder();

        ApiClient.postWithRetry(base, "getInitInfo", new HashMap<>(), result);
        List<Long> delays = new ArrayList<>();
        // For each of the first three failures, a retry is waiting on the main looper; its delay
        // is its scheduled time minus the looper clock now, and advancing by exactly that fires
        // it, so there are four hits in all.
        for (int attempt = 1; attempt <= 3; attempt++) {
            final int n = attempt;
            // Both conditions are needed because the hit lands on the server before the client has
            // scheduled its retry.
            waitFor(() -> hits.size() == n && nextTaskTime() > 0);
            long delay = nextTaskTime() - SystemClock.uptimeMillis();
            delays.add(delay);
            assertEquals(0, result.calls);
            shadowMainLooper().idleFor(Duration.ofMillis(delay));
        }
        // Only the fourth failure reaches the callback, carrying the HTTP status as its code.
        waitFor(() -> result.calls > 0);

        assertEquals(Arrays.asList(5000L, 10000L, 30000L), delays);
        assertEquals(4, hits.size());
        assertFalse(result.success);
        assertEquals(500, result.code);
    }

    @Test
    public void withoutRetryAFailureIsReportedAtOnce() throws Exception {
        reply(503, "");
        Recorder httpError = new Recorder();
        ApiClient.postWithOptionalRetry(base, "doCommonUserInfo", false, new HashMap<>(), httpError);
        waitFor(() -> httpError.calls > 0);
        assertEquals(503, httpError.code);
        assertFalse(httpError.success);

        int closedPort;
        // Binding a socket to port 0 and closing it at once leaves a loopback port with no
        // listener, so the next request to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Recorder refused = new Recorder();
        ApiClient.postWithOptionalRetry("http://127.0.0.1:" + closedPort + "/", "doCommonUserInfo", false,
                new HashMap<>(), refused);
        waitFor(() -> refused.calls > 0);
        assertEquals(-1, refused.code);               // the request threw
        assertFalse(refused.success);

        assertEquals(0, nextTaskTime());              // nothing scheduled for a retry
        // Only the 503 request reached the server; the refused one never did.
        assertEquals(1, hits.size());
    }

    private void reply(int code, String body) {
        replyCode = code;
        replyBody = body;
    }

    /**
     * Builds a success envelope, status 200 and msg "ok", whose data field is encrypted with the
     * test pair.
     */
    private static String okBody(String data) throws Exception {
        return new JSONObject().put("status", 200).put("msg", "ok")
                .put("data", CryptoUtils.encrypt(data, KEY, IV)).toString();
    }

    private static long nextTaskTime() {
        // Measured on the SystemClock.uptimeMillis scale, hence the subtraction in the retry test;
        // with nothing queued it reads 0, which the no-retry test relies on.
        return shadowMainLooper().getNextScheduledTaskTime().toMillis();
    }

    /** Runs due main-thread tasks until the condition holds; background work goes on meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A real-time limit of 10 s; fail throws an AssertionError that ends the test.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // idle runs only tasks already due on the looper clock and never moves that clock, so
            // a delayed retry waits until a test calls idleFor.
            shadowMainLooper().idle();
            Thread.sleep(5);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * calls lets a test prove that exactly one report was made; value holds the data on success
     * and the msg on failure.
     */
    private static class Recorder implements ResponseCallback<String> {
        int calls;
        boolean success;
        int code;
        String value;

        @Override
        public void onSuccess(int code, String data) {
            calls++;
            success = true;
            this.code = code;
            value = data;
        }

        @Override
        public void onFailure(int code, String msg) {
            calls++;
            success = false;
            this.code = code;
            value = msg;
        }
    }
}
