/*
 * Runs the red-packet reward fetch and the withdraw apply against a local BackendServer, once for
 * a user bound to WeChat and once for a user who is not. setUp reports the user, sets the coin
 * location and clears the click guard before each test. Both helpers record what their callbacks
 * hear as strings in heard, which the tests compare whole, so heard is cleared between steps. The
 * withdraw helper goes from the opened page through the tier list and the confirm dialog to the
 * apply request that the server counts.
 */
package app.withdraw.ui;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.core.withdraw.WithdrawManager;
import withdraw.dialog.RedPacketCallback;
import withdraw.dialog.WithdrawCallback;

/** The red-packet withdraw page that withdraw.dialog.WithdrawManager opens, and its apply. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketWithdrawTest {

    private BackendServer server;
    private Activity host;
    /**
     * Callback outcomes as text, in arrival order, compared through List.toString, for example
     * "[red packet 1.88]".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        // This must complete before a test binds the user, so the user report's own answer cannot
        // overwrite the binding.
        AgreedStart.userReported();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WithdrawManager.getInstance().initLocation("金币", -1, WithdrawManager.COIN_RATE);
        // Clears the click guard so the test's first tap is not taken as a repeat of an earlier
        // test's tap.
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page as the SDK does, picks the tier of that income and taps withdraw in its dialog. */
    private void withdraw(String income) throws Exception {
        // The SDK starts the page through the host activity; the intent is read back from the
        // host's shadow and the page is built from it.
        withdraw.dialog.WithdrawManager.getInstance().openWithdrawPage(host, 1, new WithdrawCallback() {
            public void onSuccess() {
            }

            public void onWithdrawn(float amount, float balance) {
                heard.add("withdrawn " + amount + ", balance " + balance);
            }

            public void onFailure(String msg) {
                heard.add("error " + msg);
            }
        });
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WithdrawActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.fcv_wd2_red_packet_list).findViewById(R.id.recycler_view);
        runUntil(5000, () -> list.getAdapter() != null && list.getChildCount() > 0);
        // Lets 300 ms more pass on the looper after the first rows appear, so all visible rows are
        // bound before their amounts are read.
        runUntil(300, () -> false);
        // Clicks each row whose amount equals the income plus the currency suffix; if no row
        // matches, no tier is selected.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_amount)).getText().toString().equals(income + "元")) {
                list.getChildAt(i).performClick();
            }
        }
        runUntil(500, () -> false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tier tap a moment ago would count as a recent click, so the guard is cleared again
        // before the withdraw tap.
        AgreedStart.allowNextClick();
        dialog.findViewById(R.id.btn_wd_now).performClick();
        // Either a callback entry or a toast ends the wait, because a refused apply only shows a
        // toast.
        runUntil(3000, () -> !heard.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
    }

    /** Asks the SDK for the red packet, as a host app does, and waits for what its callback hears. */
    private void fetchRedPacket() throws InterruptedException {
        withdraw.dialog.WithdrawManager.getInstance().fetchRedPacketReward(new RedPacketCallback() {
            public void onRedPacketSuccess(float reward, float balance) {
                heard.add("red packet " + balance);
            }

            public void onRedPacketError(String msg) {
                heard.add("error " + msg);
            }
        });
        runUntil(3000, () -> !heard.isEmpty());
    }

    @Test
    public void aLoggedInUserWithdrawsFromTheRedPacketBalance() throws Exception {
        AgreedStart.boundToWeChat();
        fetchRedPacket();
        // The bound user's red packet arrives with a balance of 1.88 from the server's answer.
        assertEquals("[red packet 1.88]", heard.toString());
        heard.clear();

        withdraw("0.5");
        // Withdrawing 0.5 from 1.88 leaves 1.38, and exactly one apply request reached the server.
        assertEquals("[withdrawn 0.5, balance 1.38]", heard.toString());
        assertEquals(1, server.received("doWithdrawApplyByThere"));
    }

    @Test
    public void loggedOutThereIsNoRedPacketAndTheApplyIsRefusedOnTheBalance() throws Exception {
        fetchRedPacket();
        assertEquals("[error 请先微信登录]", heard.toString());
        heard.clear();

        withdraw("0.5");
        // The apply is refused on the balance before any request is sent, so the server counts no
        // apply.
        assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received("doWithdrawApplyByThere"));
    }
}
