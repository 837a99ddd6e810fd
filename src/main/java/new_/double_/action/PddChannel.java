/*
 * Reports attribution events through the PAPAction SDK using the app ID and secret from the
 * config. purchase and register call init(false) and then send an order or register event on every
 * call; startApp and activate do nothing. init ignores needCheck, requires both credentials, and
 * reports the outcome through reportEvent.
 */
package new_.double_.action;

import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;
import new_.double_.base.ActivityStack;

/**
 * <p>描述：拼多多回传</p>
 */
public class PddChannel extends BaseActionApi {
    private static final String TAG = "ACTION_SDK_PDD";

    public PddChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void startApp() {

        // do nothing
    }

    @Override
    public void activate() {

        // do nothing
    }

    @Override
    public void purchase() {
        // Sets the SDK up first, so a purchase works even when it arrives before any successful
        // init.
        init(false);

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
            // Sends the same fixed arguments on every call, with no once-only guard.
            PAPActionHelper.onEventOrderWay(0, 1L, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean needCheck) {
        // Once init has succeeded, later calls from purchase or register only log.
        if (initialized) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "已经初始化!");
            return;
        }

        // A missing value leaves initialized false. Every later purchase or register then retries
        // and reports the failure again.
        if (TextUtils.isEmpty(payload.pddAppId) ||
                TextUtils.isEmpty(payload.pddAppSecret)) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "拼多多pddAppId或pddAppSecret为空!");
            reportEvent(false, "拼多多pddAppId或pddAppSecret为空!");
            return;
        }

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化拼多多回传SDK Begin");
            PAPAction.init(ActivityStack.getApplication(), payload.pddAppId,
                    payload.pddAppSecret, true);
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化拼多多回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
            reportEvent(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
            return;
        }

        // Set only after PAPAction.init returns without a missing-class error.
        initialized = true;
        reportEvent(true, "");
    }

    @Override
    public void register() {
        init(false);

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
            PAPActionHelper.onEventRegister(0, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }
}
