/*
 * Talks to BackendServer over HTTP directly. post builds the body ApiClient would send, signs it
 * with SignUtils and sends it with HttpURLConnection; data checks for status 200 and decrypts the
 * reply's data field with CryptoUtils. Each test calls start for a fresh server, and stop runs
 * after each test. The tests cover encrypted replies and error statuses, the gold, withdraw and
 * check-in rules, the lottery counters, and settings that are served again after the file changes
 * on disk.
 */
package com.lanlevio.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.to.base.network2.CryptoUtils;
import com.to.base.network2.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The backend stand-in on the wire, posted to the way ApiClient posts (signed JSON body, api in the
 * path) and read the way it reads (status, msg, data decrypted with its response key and iv names).
 * BackendServerRemoteApiTest checks the same rules through RemoteApi.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerWireTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private String base;

    /**
     * Must run before post, which builds its URLs from base.
     */
    private void start(File settings) throws Exception {
        server = new BackendServer(settings);
        base = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void replyDataIsEncryptedAndErrorsCarryTheirStatus() throws Exception {
        start(new File("stubs/backend-settings.json"));
        JSONObject reply = post("getServerTime", "getServerTime");
        assertEquals(200, reply.getInt("status"));
        String plain = CryptoUtils.decrypt(reply.getString("data"), "AES_RESP_KEY", "AES_RESP_IV");
        // serverTime is in seconds and must lie within 60 s of this machine's clock.
        assertTrue(Math.abs(new JSONObject(plain).getLong("serverTime") - System.currentTimeMillis() / 1000) < 60);

        reply = post("noSuchApi", "noSuchApi", "appUserId", "d1");
        // An unknown api gets an error status and a reply with no data field.
        assertEquals(BackendState.UNKNOWN_API, reply.getInt("status"));
        assertFalse(reply.has("data"));
        // The path and the api in the body disagree, and the server rejects the request.
        assertEquals(BackendState.BAD_REQUEST, post("doGoldAward", "getServerTime").getInt("status"));
    }

    @Test
    public void goldWithdrawOrderAndCheckInRules() throws Exception {
        start(new File("stubs/backend-settings.json"));
        assertEquals(BackendState.NOT_ENOUGH, post("doGoldConsume", "doGoldConsume", "appUserId", "d1", "awardValue", "1").getInt("status"));
        assertEquals("12000", data("doGoldAward", "appUserId", "d1", "awardValue", "12000").getString("leftGold"));
        // Name and value pairs as post reads them; grade goes as the number 0, not as a string.
        Object[] apply = {"appUserId", "d1", "gvalue", "10000", "inValue", "1", "grade", 0};
        assertEquals(BackendState.NOT_LOGGED_IN, post("doWithdrawApply", "doWithdrawApply", apply).getInt("status"));
        data("doBindingUser", "appUserId", "d1", "wechatOpenId", "o1", "wechatUnionId", "u1");
        String orderId = data("doWithdrawApply", apply).getString("orderId");
        // The same tier again on the same day is refused.
        assertEquals(BackendState.APPLY_LIMIT, post("doWithdrawApply", "doWithdrawApply", apply).getInt("status"));
        assertEquals("2000", data("getUserRedPacketInfo", "appUserId", "d1").getString("leftGold"));

        assertEquals(1, data("getPayWithdrawDetails", "orderId", orderId).getInt("orderStatus"));
        // orderStatus moves from 1 to 2 between two polls of the same order.
        assertEquals(2, data("getPayWithdrawDetails", "orderId", orderId).getInt("orderStatus"));
        assertEquals(BackendState.NO_ORDER, post("getPayWithdrawDetails", "getPayWithdrawDetails", "orderId", "x").getInt("status"));

        // With typeValue 1, the award counts once per day: repeated the same day it is refused,
        // and after doUpdateCheckIn it counts as a second continuous day.
        assertEquals(1, data("", "appUserId", "d1", "awardValue", "30", "typeValue", 1).getInt("isTodayChekcin"));
        assertEquals(BackendState.CHECKED_IN_TODAY, post("", "", "appUserId", "d1", "awardValue", "30", "typeValue", 1).getInt("status"));
        data("doUpdateCheckIn", "appUserId", "d1");
        assertEquals(2, data("", "appUserId", "d1", "awardValue", "30", "typeValue", 1).getInt("continuousChekcinDays"));
    }

    @Test
    public void lotteryChancesRunOutAndAddUpToTheLimit() throws Exception {
        start(new File("stubs/backend-settings.json"));
        Object[] user = {"appUserId", "d1", "activityId", 1};
        JSONObject quota = data("draw/getChangeCount", user);
        // Uses up every chance the quota reports, so the next draw fails with NO_CHANCE.
        for (int i = 0; i < quota.getInt("curTotalCount"); i++) {
            data("draw/doDraw", user);
        }
        assertEquals(BackendState.NO_CHANCE, post("draw/doDraw", "draw/doDraw", user).getInt("status"));
        for (int i = 0; i < quota.getInt("limitCount"); i++) {
            // Each addChange grants exactly one chance, which is drawn at once. After limitCount
            // rounds, further adds fail with ADD_LIMIT.
            assertEquals(1, data("draw/addChange", user).getInt("curTotalCount"));
            data("draw/doDraw", user);
        }
        assertEquals(BackendState.ADD_LIMIT, post("draw/addChange", "draw/addChange", user).getInt("status"));
    }

    @Test
    public void settingsAreServedAndReadAgainWhenEdited() throws Exception {
        // A copy in a temporary folder, so editing it leaves the shared settings file untouched.
        File settings = tmp.newFile("settings.json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend-settings.json").toPath()), StandardCharsets.UTF_8));
        root.put("remoteConfig", new JSONObject().put("newsTab", 1));
        Files.write(settings.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        start(settings);
        assertEquals(1, new JSONObject(data("getPayOldClientConfig", "appUserId", "d1").getString("config")).getInt("newsTab"));

        root.put("remoteConfig", new JSONObject().put("newsTab", 0));
        root.put("adConfig", new JSONObject().put("scene1", new JSONArray().put(new JSONObject().put("adsPlatform", "1"))));
        Files.write(settings.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        // Moves the modification time 2 s forward so it differs from the time the server saw at
        // start, even where timestamps are coarse.
        assertTrue(settings.setLastModified(settings.lastModified() + 2000));
        // Both the changed remoteConfig and the new adConfig are served without restarting the
        // server.
        assertEquals(0, new JSONObject(data("getPayOldClientConfig", "appUserId", "d1").getString("config")).getInt("newsTab"));
        assertEquals("1", data("getPayPlanScene", "appUserId", "d1").getJSONArray("scene1").getJSONObject(0).getString("adsPlatform"));
    }

    /** The decrypted data of a successful reply, as a JSON object. */
    private JSONObject data(String api, Object... params) throws Exception {
        JSONObject reply = post(api, api, params);
        // On failure the message shows the whole reply.
        assertEquals(reply.toString(), 200, reply.getInt("status"));
        return new JSONObject(CryptoUtils.decrypt(reply.getString("data"), "AES_RESP_KEY", "AES_RESP_IV"));
    }

    /** Posts {@code api} to the path {@code path}, in ApiClient's body format. */
    private JSONObject post(String path, String api, Object... params) throws Exception {
        Map<String, Object> param = new HashMap<>();
        // params are read as alternating names and values; an odd count throws
        // ArrayIndexOutOfBoundsException, and for a repeated name the later value wins.
        for (int i = 0; i < params.length; i += 2) {
            param.put((String) params[i], params[i + 1]);
        }
        // Added to every request, so it is part of both the signed map and param.
        param.put("linkFlag", "1");
        JSONObject body = new JSONObject().put("api", api).put("caller", "android").put("requestId", "ABCD1234")
                .put("time", String.valueOf(System.currentTimeMillis())).put("traceId", "trace");
        // The signature covers the param entries and the body's top-level fields merged into one
        // map; on a shared key the body's value wins, because it is put last.
        Map<String, Object> signed = new HashMap<>(param);
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String key = it.next();
            signed.put(key, body.get(key));
        }
        // sign and param are added after signing, so neither is part of the signed map.
        body.put("sign", SignUtils.sign(signed, "YOUR_SIGN_KEY")).put("param", new JSONObject(param));
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Errors also arrive with HTTP 200; the rule's outcome is in the JSON status field.
        assertEquals(200, conn.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
