/*
 * Tests the SDK's withdraw page for coin balances: a successful apply with its order polling, and
 * three refusals that stop before any apply request (too little balance, too few check-in days,
 * logged out). setUp starts a local BackendServer, reports the user and clears the click guard.
 * loggedInWithCoins binds the user and grants coins, and applyFor opens the page through the host,
 * selects a tier by its amount text and taps withdraw. Each test then counts server requests to
 * show which calls the page made.
 */
package app.withdraw.ui3;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import app.withdraw.ui2.LoginActivity;
import app.withdraw.ui2.WithdrawApplyDoneActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.core.withdraw.BalanceCallback;
import sdk.core.withdraw.WithdrawCallback;
import sdk.core.withdraw.WithdrawManager;

/** The withdraw page that the SDK opens, its checks before an apply, the apply and the order polling. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPageTest {

    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        AgreedStart.userReported();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WithdrawManager.getInstance().initLocation("金币", -1, WithdrawManager.COIN_RATE);
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user bound to WeChat as the WeChat entry binds it, with coins on the wallet. */
    private void loggedInWithCoins(float coins) throws Exception {
        AgreedStart.boundToWeChat();
        // A one-element array, so the anonymous callback can set the flag that the wait polls.
        boolean[] done = new boolean[1];
        WithdrawManager.getInstance().getCoinsReward(coins, new BalanceCallback() {
            public void onSuccess(float balance) {
                done[0] = true;
            }

            public void onError(String msg) {
            }
        });
        // onError leaves the flag unset, so a failed grant only lets the wait run out its 3
        // seconds.
        runUntil(3000, () -> done[0]);
    }

    /** Opens the page as the SDK does, picks the coin tier of that income and taps withdraw. */
    private Activity applyFor(String income) throws Exception {
        WithdrawManager.getInstance().showWithdrawPage(host, 1, new WithdrawCallback() {
            public void onStart() {
            }

            public void onProgress(float progress, int total) {
            }

            public void onError(String msg) {
            }
        });
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WithdrawActivity.class, open).setup().get();
        RecyclerView coins = page.findViewById(R.id.rv_coins);
        runUntil(5000, () -> coins.getAdapter() != null && coins.getAdapter().getItemCount() > 0);
        // Lets 300 ms more pass so the visible tier rows are bound before their amounts are read.
        runUntil(300, () -> false);
        // Only laid-out children are searched; an income such as "none" matches no row and selects
        // no coin tier.
        for (int i = 0; i < coins.getChildCount(); i++) {
            TextView amount = coins.getChildAt(i).findViewById(R.id.tv_cash_amount);
            if (amount.getText().toString().equals(income + "元")) {
                coins.getChildAt(i).performClick();
            }
        }
        // The withdraw tap happens whether or not a tier matched.
        page.findViewById(R.id.btn_wd_now).performClick();
        return page;
    }

    @Test
    public void applyingForACoinTierPollsTheOrderUntilTheServerMarksItDone() throws Exception {
        loggedInWithCoins(5000);
        Activity page = applyFor("0.3");
        // A 0.3 tier against 5000 coins passes the checks, and the page starts the apply-done
        // screen after one apply request.
        runUntil(5000, () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(WithdrawApplyDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, server.received("doWithdrawApply"));

        Activity status = Robolectric.buildActivity(WithdrawApplyDoneActivity.class, done).setup().get();
        TextView doneTime = status.findViewById(R.id.tv_wx_success_time);
        // The status screen asks for the order details until the server marks the order done,
        // which fills the success time; at least two requests show it asked again after the first
        // answer.
        runUntil(15000, () -> doneTime.getText().length() > 0);
        assertTrue(doneTime.getText().length() > 0);
        assertTrue(server.received("getPayWithdrawDetails") >= 2);
    }

    @Test
    public void tooLittleBalanceShowsTheNotEnoughDialogAndNoApply() throws Exception {
        loggedInWithCoins(500);
        // 500 coins do not cover the 20 tier, so the page refuses before asking for the CPA config
        // or sending an apply.
        applyFor("20");
        runUntil(1000, () -> false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_not_enough));
        assertEquals(0, server.received("getCpaConfig"));
        assertEquals(0, server.received("doWithdrawApply"));
    }

    @Test
    public void aCheckInTierBeforeItsCheckInDaysShowsTheCheckInDialogAndNoApply() throws Exception {
        loggedInWithCoins(5000);
        Activity page = applyFor("none");
        assertEquals("签到提现", ((TextView) page.findViewById(R.id.tv_wd_check_in)).getText().toString());
        RecyclerView checkIn = page.findViewById(R.id.rv_check_in);
        checkIn.getChildAt(0).performClick();
        // The tier row tap just before would count as a recent click, so the guard is cleared
        // again.
        AgreedStart.allowNextClick();
        page.findViewById(R.id.btn_wd_now).performClick();
        runUntil(1000, () -> false);
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_enough);
        // The check-in tier is refused on its days with a not-enough dialog, and no apply request
        // is sent.
        assertEquals("抱歉，您的签到天数不足", reason.getText().toString());
        assertEquals(0, server.received("doWithdrawApply"));
    }

    @Test
    public void loggedOutTheApplyAsksForTheLoginFirst() throws Exception {
        // Coins are granted without binding the user, so the gold award is requested but the user
        // stays logged out.
        WithdrawManager.getInstance().getCoinsReward(5000, new BalanceCallback() {
            public void onSuccess(float balance) {
            }

            public void onError(String msg) {
            }
        });
        runUntil(3000, () -> server.received("doGoldAward") > 0);
        runUntil(300, () -> false);
        Activity page = applyFor("0.3");
        runUntil(1000, () -> false);
        // The apply is stopped by a login toast and the start of LoginActivity, with no apply
        // request sent.
        assertEquals(page.getString(R.string.to_wd_toast_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.received("doWithdrawApply"));
    }
}
