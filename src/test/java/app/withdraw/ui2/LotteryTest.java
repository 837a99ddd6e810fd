/*
 * Tests the lottery screen's draws and check-in against a local BackendServer. setUp repeats the
 * SDK's start in order: user info upload until a trace id exists, ad reporter and ad manager init,
 * ad config fetch until loaded, then openActivityConfig from a host activity. The lottery is built
 * from the intent that follows draw/getConfig and waits for its check-in config and change-count
 * requests. The tests count server requests to tell which draws and check-ins reached the backend,
 * and they read dialogs only while those are showing.
 */
package app.withdraw.ui2;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.CleanerApplication;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;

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

import ads.mediation.callback.AdEventReporter;
import sdk.core.withdraw.WithdrawManager;

/** The lottery as the SDK opens it, its draws and its check-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    private BackendServer server;
    private LotteryActivity lottery;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        RemoteApi.uploadCommonUserInfo(null);
        // The wait ends only once ApiClient.traceId is non-empty, that is once the upload's answer
        // has set it.
        runUntil(3000, () -> !TextUtils.isEmpty(ApiClient.traceId));
        // what the SDK's start does: the ad mediation with the app's credentials, the ad front end, the ad config
        AdEventReporter.init(RuntimeEnvironment.getApplication(), CleanerApplication.TOPON_APP_ID, CleanerApplication.TOPON_APP_KEY);
        app.ad.core.AdManager.getInstance().init();
        app.ad.interfaces.AdConfigHelper.getInstance().fetchAdConfig(true);
        // The config has to be loaded before the lottery opens, because the draw test later
        // expects an ad to show.
        runUntil(3000, () -> app.ad.interfaces.AdConfigHelper.getInstance().isLoaded());
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WithdrawManager.getInstance().openActivityConfig(host);
        runUntil(3000, () -> server.received("draw/getConfig") > 0);
        // The host starts the lottery only after draw/getConfig is answered, so 300 ms more pass
        // before the intent is read.
        runUntil(300, () -> false);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull(open);
        lottery = Robolectric.buildActivity(LotteryActivity.class, open).setup().get();
        runUntil(3000, () -> server.received("draw/getCheckInConfig") > 0 && server.received("draw/getChangeCount") > 0);
        runUntil(500, () -> false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) lottery.findViewById(id)).getText().toString();
    }

    private android.app.Dialog shownDialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog even after it closes, so a dismissed one
        // counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void drawsTurnTheWheelShowThePrizeAndAnOddCountAsksForAnAdFirst() throws Exception {
        // The server's config gives two draws for today.
        assertEquals("今日剩余2次抽奖机会", text(R.id.tv_left_times));
        lottery.findViewById(R.id.btn_start).performClick();
        runUntil(8000, () -> shownDialog() != null);
        assertNotNull(shownDialog().findViewById(R.id.tv_prize_content));
        runUntil(2000, () -> text(R.id.tv_left_times).contains("1"));
        assertEquals("今日剩余1次抽奖机会", text(R.id.tv_left_times));
        // After the first draw the start button switches to its second label.
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_2), text(R.id.tv_start));
        shownDialog().dismiss();
        runUntil(2000, () -> false);

        // one chance left: the tap shows the rewarded ad, and the draw comes once it is closed
        lottery.findViewById(R.id.btn_start).performClick();
        runUntil(1000, () -> shownDialog() != null);
        // The second tap opens the ad dialog, which has no prize content, and doDraw is still at
        // 1.
        assertNull(shownDialog().findViewById(R.id.tv_prize_content));
        assertEquals(1, server.received("draw/doDraw"));
        shownDialog().dismiss();
        // Dismissing the ad triggers the second draw, so doDraw reaches 2 and the prize dialog
        // shows.
        runUntil(8000, () -> shownDialog() != null);
        assertEquals(2, server.received("draw/doDraw"));
        assertNotNull(shownDialog().findViewById(R.id.tv_prize_content));
        runUntil(2000, () -> text(R.id.tv_left_times).contains("0"));
        // no chance left: the button now offers a chance for an ad
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_3), text(R.id.tv_start));
    }

    @Test
    public void checkInTakesTheFirstDayOnceADay() throws Exception {
        android.view.View button = lottery.findViewById(R.id.btn_check_in);
        assertTrue(button.isEnabled());
        button.performClick();
        runUntil(3000, () -> shownDialog() != null);
        // The prize text is the resource format filled with the first day's item name and amount.
        assertEquals(lottery.getString(R.string.to_wd_lottery_prize_content, "手机碎片", "1.0"),
                ((TextView) shownDialog().findViewById(R.id.tv_prize_content)).getText().toString());
        shownDialog().dismiss();
        // The button is disabled only after the prize dialog is dismissed.
        runUntil(3000, () -> !button.isEnabled());
        assertTrue(!button.isEnabled());

        // a second tap the same day is refused by the server: no prize, the days stay as they are
        button.performClick();
        runUntil(3000, () -> server.received("draw/doCheckIn") == 2);
        runUntil(500, () -> false);
        assertNull(shownDialog());
        assertEquals(2, server.received("draw/doCheckIn"));
    }
}
