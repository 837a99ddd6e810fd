/*
 * Checks the BackendServer's rules for gold, withdrawals, check-ins, events and config by calling
 * RemoteApi as the app does and parsing replies with the app's bean classes. setUp registers the
 * application with ActivityStack, starts the server from the settings file, points RemoteApi at it
 * and sets appId and the trace id; tearDown stops it. Every request goes through call, which turns
 * a Call lambda's callback into a Reply and idles the main looper until the reply is filled. The
 * tests therefore read each code and data in order, with server state building up within a test.
 */
package com.lanlevio.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.base.network2.ApiClient;
import com.to.base.network2.CheckInInfo;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawOrder;
import com.to.base.network2.WithdrawOrderList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import new_.double_.base.ActivityStack;

/**
 * The backend stand-in's rules as the app's jobs meet them: through RemoteApi, pointed at the
 * stand-in with setBaseUrlOverride, replies parsed by the app's own beans.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerRemoteApiTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        RemoteApi.appId = "app";
        // As after doCommonUserInfo: with a trace id, RemoteApi sends at once instead of queueing.
        ApiClient.traceId = "trace";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withdrawNeedsBalanceAndItsOrderSucceedsWhenPolled() throws Exception {
        // Spending 1 with no balance fails; an award of 12000 then leaves exactly 12000.
        assertEquals(BackendState.NOT_ENOUGH, call(cb -> RemoteApi.doGoldConsume("app", "", "1", cb)).code);
        assertEquals("12000", CheckinInfo.parse(call(cb -> RemoteApi.doGoldAward("app", "", "12000", cb)).data).getLeftGold());

        Call apply = cb -> RemoteApi.doWithdrawApply("app", "10000", "c1", "1", "", "", 0, cb);
        // A withdrawal before binding a user is refused.
        assertEquals(BackendState.NOT_LOGGED_IN, call(apply).code);
        call(cb -> RemoteApi.doBindingUser("app", "12000", "", "nick", "open-1", "union-1", 1, cb));
        WithdrawApplyResult result = WithdrawApplyResult.fromJson(call(apply).data);
        // A second apply at the same tier the same day is refused.
        assertEquals(BackendState.APPLY_LIMIT, call(apply).code); // that tier: once a day
        // 12000 minus the 10000 withdrawn leaves 2000.
        assertEquals("2000", UserInfo.parse(call(RemoteApi::getSysUserInfo).data).getPayUserRedpacketInfoBo().getLeftGold());
        // 3000 is more than the 2000 left.
        assertEquals(BackendState.NOT_ENOUGH, call(cb -> RemoteApi.doWithdrawApply("app", "3000", "c0", "0.3", "", "", 0, cb)).code);

        // The first poll of the order does not yet report success; the second poll does.
        assertFalse(WithdrawOrder.fromJson(call(cb -> RemoteApi.getPayWithdrawDetails(result.getOrderId(), cb)).data).isSucceeded());
        WithdrawOrder order = WithdrawOrder.fromJson(call(cb -> RemoteApi.getPayWithdrawDetails(result.getOrderId(), cb)).data);
        assertTrue(order.isSucceeded());
        assertTrue(order.getFinishedTime() > 0);
        assertEquals(1, WithdrawOrderList.fromJson(call(cb -> RemoteApi.getWithdrawList("app", "", 1, cb)).data).orders.size());
        // Page 1 holds the one order, so page 2 has no records.
        assertEquals(BackendState.NO_RECORDS, call(cb -> RemoteApi.getWithdrawList("app", "", 2, cb)).code);
    }

    @Test
    public void checkInsCountOnceADay() throws Exception {
        Call award = cb -> RemoteApi.award("app", "", "30", cb);
        // The first award of the day marks today as checked in; a second award the same day is
        // refused.
        assertEquals(1, CheckinInfo.parse(call(award).data).getIsTodayChekcin());
        assertEquals(BackendState.CHECKED_IN_TODAY, call(award).code);
        call(RemoteApi::doUpdateCheckIn); // the debug menu's "update check-in": as if a day had passed
        // Two continuous days after the simulated day change.
        assertEquals(2, CheckinInfo.parse(call(award).data).getContinuousChekcinDays());

        CheckInInfo days = CheckInInfo.fromJson(call(cb -> RemoteApi.getCheckInConfig(1, cb)).data);
        assertFalse(days.checkedInToday);
        call(cb -> RemoteApi.doCheckIn(1, days.checkInItems.get(0).getId(), cb));
        // Once item 0 is checked in, checking in item 1 the same day is refused with
        // CHECKED_IN_TODAY.
        assertEquals(BackendState.CHECKED_IN_TODAY, call(cb -> RemoteApi.doCheckIn(1, days.checkInItems.get(1).getId(), cb)).code);
        CheckInInfo after = CheckInInfo.fromJson(call(cb -> RemoteApi.getCheckInConfig(1, cb)).data);
        assertTrue(after.checkedInToday);
        assertTrue(after.checkInItems.get(0).isChecked());
        assertFalse(after.checkInItems.get(1).isChecked());
    }

    @Test
    public void eventsAreKeptAndConfigComesFromTheSettings() throws Exception {
        call(cb -> RemoteApi.doDotAction("", new EventParams.Builder().setEventId("9000000068").build(), cb));
        call(cb -> RemoteApi.callbackEvent("active", cb));
        // get(0) is the first doDotAction event the server recorded.
        assertEquals("9000000068", server.state().events("doDotAction").get(0).getString("eventId"));
        assertEquals(1, server.state().events("callbackEvent").size());

        JSONObject remote = new JSONObject(call(cb -> RemoteApi.getPayOldClientConfig(null, cb)).data);
        assertTrue(remote.getBoolean("isMatched"));
        // The config field must itself be JSON; parsing throws JSONException if it is not.
        new JSONObject(remote.getString("config"));
    }

    /**
     * One request, given the callback that receives its reply.
     */
    private interface Call {
        void send(ResponseCallback<String> callback);
    }

    /** The status (200 or the error status) and the data (or error message) of one reply. */
    private static final class Reply {
        int code;
        String data;
        /**
         * Set by whichever callback runs; the loop in call waits on it.
         */
        boolean done;
    }

    /** Sends, then runs the main looper (where ApiClient delivers) until the reply is there. */
    private static Reply call(Call call) throws InterruptedException {
        final Reply reply = new Reply();
        call.send(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                reply.code = code;
                reply.data = data;
                reply.done = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                reply.code = code;
                reply.data = msg;
                reply.done = true;
            }
        });
        // Up to 1000 rounds of idle and a 10 ms sleep, about 10 s of wall time. idle runs the
        // delivered callbacks on this thread, and the loop stops as soon as done is set.
        for (int i = 0; i < 1000 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", reply.done);
        return reply;
    }
}
