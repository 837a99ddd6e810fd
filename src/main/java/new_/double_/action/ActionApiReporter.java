/*
 * Forwards each action (activate, startApp, purchase, register) to RemoteApi.callbackEvent under
 * its ActionNames string and logs it. init runs once per instance: when the device supports OAID
 * it polls RemoteApi.oaid for up to five seconds and reports success or failure through
 * BaseActionApi.reportEvent. On devices without OAID support it reports nothing.
 */
package new_.double_.action;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.network2.RemoteApi;
import new_.double_.base.ActivityStack;

/**
 * Sends each action through RemoteApi.callbackEvent and, on init, reports whether an OAID became
 * available.
 */
public final class ActionApiReporter extends BaseActionApi {

    private static final String TAG = "ACTION_API";

    public ActionApiReporter(ActionConfig payload) {
        super(payload);
    }


    @Override
    public void activate() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventActive");
        sendAction(ActionNames.activateAction);
    }

    @Override
    public void startApp() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventStartApp");
        sendAction(ActionNames.startAppAction);
    }

    @Override
    public void purchase() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
        sendAction(ActionNames.purchaseAction);
    }

    @Override
    public void init(boolean synclink) {

        // The initialized flag turns repeat calls into no-ops, so at most one polling timer is
        // ever started per instance.
        if (initialized) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "已经初始化!");
            return;
        }
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "init");
        initialized = true;


        boolean supported = MachineUtils.isOaidSupported(ActivityStack.getApplication());

        // Without OAID support no event is reported, neither success nor failure.
        if (supported) {
            // 等待 OAID，最多 5 秒，每 200 毫秒检查一次
            CountDownTimer countDownTimer = new CountDownTimer(5000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The first tick that sees a non-empty OAID reports success and cancels the
                    // timer, which also keeps onFinish from reporting a failure afterwards.
                    if (!TextUtils.isEmpty(RemoteApi.oaid)){
                        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "API归因集成成功", "OAID = " + RemoteApi.oaid);
                        reportEvent(true,"");
                        cancel();
                    }
                }
                @Override
                public void onFinish() {
                    // Reached only when the full five seconds pass without any tick finding an
                    // OAID.
                    LogUtils.error("ToSdk", "TO_ACTION", TAG, "API归因集成 OAID为空");
                    reportEvent(false,"OAID为空");
                }
            };

            countDownTimer.start();
        }
    }

    @Override
    public void register() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventRegister");
        sendAction(ActionNames.registerAction);
    }

    private void sendAction(String actionType) {
        RemoteApi.callbackEvent(actionType, null);
    }



}
