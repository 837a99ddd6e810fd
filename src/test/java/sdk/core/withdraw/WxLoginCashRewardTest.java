/*
 * Runs the SDK's withdraw entry points end to end against the stub BackendServer and a stub WeChat
 * app installed in the package manager. setUp points both the SDK and the WeChat API base URL at
 * the server, clears the user, sets the wallet's coin unit, and waits until the user-info upload
 * has produced a trace id. Each reward test opens the login dialog, taps its WeChat button, lets
 * the stub WeChat answer, and hands that answer to WxEntryActivity. Each callback outcome is
 * appended to heard as a short string, so a test compares the whole sequence at once, and
 * server.received counts the requests per api.
 */
package sdk.core.withdraw;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.stub.server.BackendServer;
import com.lanlevio.stub.wechat.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.RewardResultDialog;
import com.to.withdraw.dialog.WxLoginRewardDialog;

import app.user.UserInfoManager;
import app.wallet.withdraw.wxlogin.WxEntryActivity;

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

/** WeChat login through the WeChat SDK and the cash rewards of the SDK's public withdraw calls. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginCashRewardTest {

    private BackendServer server;
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The shared settings file is served as it is, since nothing here changes it.
        server = new BackendServer(new File("stubs/backend-settings.json"));
        String url = server.start();
        RemoteApi.setBaseUrlOverride(url);
        // WeChat API calls read their base URL from this property, so they reach the same stub
        // server.
        System.setProperty("weixin.api.base.url", url);
        UserInfoManager.getInstance().clear();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WeChatApp.PACKAGE;
        // A package under WeChat's name makes WeChat look installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // A live activity for the dialogs to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WithdrawManager.getInstance().initLocation("金币", -1, WithdrawManager.COIN_RATE);
        // what the SDK's start does once the statement is agreed: the user's trace id lets requests go out
        RemoteApi.uploadCommonUserInfo(null);
        runUntil(3000, () -> !TextUtils.isEmpty(ApiClient.traceId));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records a reward with its amount, an error with its message, and a cancel; the bid and ad
     * callbacks are not used by these flows.
     */
    private ErrorCallback reward() {
        return new ErrorCallback() {
            public void onSuccess(float ratio, float reward) {
                heard.add("reward " + reward);
            }

            public void onError(String msg) {
                heard.add("error " + msg);
            }

            public void onCancel() {
                heard.add("cancel");
            }

            public void onBidSuccess(float price, float floor) {
            }

            public void onAdFailed(String msg) {
            }
        };
    }

    /** Taps the login dialog's WeChat button and lets WeChat answer: the response intent for the app's entry. */
    private Intent loginThroughWeChat() throws Exception {
        // Waits for the config request, then runs 300 ms more with an always-false condition, so
        // that the login dialog has time to show.
        runUntil(3000, () -> server.received("getPayAppConfigInfo") > 0);
        runUntil(300, () -> false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WxLoginRewardDialog);
        dialog.findViewById(R.id.btn_wx_login).performClick();
        // The click starts an activity in WeChat's package; that intent is what the stub answers.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, toWeChat.getComponent().getPackageName());
        assertTrue(WeChatApp.answer(RuntimeEnvironment.getApplication(), toWeChat));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WeChat answers the activity the SDK names, which the manifest points at the app's entry
        assertEquals(WxEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(answer.getComponent(), 0).targetActivity);
        return answer;
    }

    @Test
    public void cashRewardWhileLoggedOutLogsInThroughWeChatThenPaysTheRedPacket() throws Exception {
        WithdrawManager.getInstance().showCashReward(activity, reward());
        Intent answer = loginThroughWeChat();
        // an answer with its code that doesn't carry the request's state isn't taken
        SendAuth.Resp forged = new SendAuth.Resp(answer.getExtras());
        forged.state = "another";
        // getExtras returns a copy, so writing the forged response into it leaves the real answer
        // intact for the later delivery.
        Bundle extras = answer.getExtras();
        forged.toBundle(extras);
        // putExtras overwrites the same keys, so this intent carries the real code with the wrong
        // state.
        Robolectric.buildActivity(WxEntryActivity.class, new Intent(answer).putExtras(extras)).setup();
        // Waits out the full 3 s for a binding request that must never come; the count then proves
        // none was made.
        runUntil(3000, () -> server.received("doBindingUser") > 0);
        assertEquals(0, server.received("doBindingUser"));
        Robolectric.buildActivity(WxEntryActivity.class, answer).setup();
        runUntil(5000, () -> !heard.isEmpty());

        // With no amount given, the reward paid in this setup is 0.3.
        assertEquals("[reward 0.3]", heard.toString());
        assertEquals(1, server.received("doBindingUser"));
        assertTrue(UserInfoManager.getInstance().hasProfile());
        assertEquals("微信用户wxuser1", UserInfoManager.getInstance().getUserInfo().getWechatNickname());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
    }

    @Test
    public void aCashRewardWithAnAmountPaysThatAmountAfterTheLogin() throws Exception {
        // The amount passed here, 1.5, is what the callback reports after the login.
        WithdrawManager.getInstance().showCashRewardWithAmount(activity, 1.5f, reward());
        Robolectric.buildActivity(WxEntryActivity.class, loginThroughWeChat()).setup();
        runUntil(5000, () -> !heard.isEmpty());
        assertEquals("[reward 1.5]", heard.toString());
    }

    @Test
    public void aCodeIsTakenOnceSoReplayingWeChatsAnswerFailsTheLogin() throws Exception {
        WithdrawManager.getInstance().showCashReward(activity, reward());
        Intent answer = loginThroughWeChat();
        // The first delivery uses the code and pays the reward; heard is cleared so only the
        // replay's outcome remains.
        Robolectric.buildActivity(WxEntryActivity.class, answer).setup();
        runUntil(5000, () -> !heard.isEmpty());
        heard.clear();

        // Re-arms both a login receiver and the reward callback, so a successful replay would add
        // "login" or a reward.
        WithdrawManager.getInstance().registerLoginReceiver(user -> heard.add("login"));
        WithdrawManager.rewardCallback = reward();
        Robolectric.buildActivity(WxEntryActivity.class, answer).setup();
        runUntil(5000, () -> !heard.isEmpty());
        assertEquals("[error 微信授权失败！]", heard.toString());
        // No second binding request: the replay fails before binding.
        assertEquals(1, server.received("doBindingUser"));
        // The callback is cleared after the failure, so no later answer can report to it.
        assertNull(WithdrawManager.rewardCallback);
    }

    @Test
    public void closingTheLoginDialogCancelsAndNoTokenRefusesTheReward() throws Exception {
        WithdrawManager.getInstance().showCashReward(activity, reward());
        // Runs 500 ms for the dialog to show, then its close button cancels.
        runUntil(500, () -> false);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("[cancel]", heard.toString());

        String token = UserInfoManager.getInstance().getToken();
        UserInfoManager.getInstance().setToken("");
        try {
            // The error comes back before this call returns, since the assert below follows with
            // no wait; finally puts the token back for the rest of the test.
            WithdrawManager.getInstance().showCashReward(activity, reward());
        } finally {
            UserInfoManager.getInstance().setToken(token);
        }
        assertEquals("[cancel, error 初始化异常，appId为空]", heard.toString());
    }

    @Test
    public void coinsAreAwardedAndConsumedAndTheServerRefusesMoreThanTheBalance() throws Exception {
        BalanceCallback coins = new BalanceCallback() {
            public void onSuccess(float balance) {
                heard.add("coins " + balance);
            }

            public void onError(String msg) {
                heard.add("error " + msg);
            }
        };
        AmountCallback consumed = new AmountCallback() {
            public void onSuccess(float amount) {
                heard.add("left " + amount);
            }

            public void onError(String msg) {
                heard.add("error " + msg);
            }
        };
        WithdrawManager.getInstance().fetchCoinInfo(coins);
        runUntil(3000, () -> heard.size() == 1);
        // An amount of 0 is refused without a request, and its error lands before the 200 award,
        // hence the wait for three entries.
        WithdrawManager.getInstance().getCoinsReward(0, coins);
        assertEquals(0, server.received("doGoldAward"));
        WithdrawManager.getInstance().getCoinsReward(200, coins);
        runUntil(3000, () -> heard.size() == 3);
        WithdrawManager.getInstance().consumeCoins(50, consumed);
        runUntil(3000, () -> heard.size() == 4);
        // 1000 is more than the 150 left, so the server refuses it.
        WithdrawManager.getInstance().consumeCoins(1000, consumed);
        runUntil(3000, () -> heard.size() == 5);

        assertEquals("[coins 0.0, error 领取金币必须大于0, coins 200.0, left 150.0, error 金币不足]", heard.toString());
        // 200 awarded minus 50 consumed leaves 150 points stored for the user.
        assertEquals(150, UserInfoManager.getInstance().getPoints());
    }
}
