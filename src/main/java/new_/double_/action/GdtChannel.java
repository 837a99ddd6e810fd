/*
 * Forwards attribution events to the GDTAction SDK using the GDT fields of the config. init
 * ignores needCheck and requires both the user action set ID and the secret key. It then calls
 * GDTAction.init with the application and channel, and reports the outcome through reportEvent.
 * Here startApp, purchase and register do not call init first. Each SDK call catches
 * NoClassDefFoundError, so an app built without the library logs the error instead of crashing.
 */
package new_.double_.action;

import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.LogUtils;
import new_.double_.base.ActivityStack;

/**
 * <p>描述：广点通回传</p>
 */
public final class GdtChannel extends BaseActionApi {
    private static final String TAG = "ACTION_SDK_GDT";

    public GdtChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void startApp() {
        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventStartApp");
            // Sent on every call; there is no once-only guard.
            GDTAction.logAction("START_APP");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void activate() {
        // do nothing
    }

    @Override
    public void purchase() {
        // The inherited active flag lets only the first call through; later calls log and return.
        if (active) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventPurchase已经被调用过!");
            return;
        } else {
            active = true;
        }

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean needCheck) {
        // Once a previous call has succeeded, later calls only log.
        if (initialized) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "已经初始化!");
            return;
        }

        // Missing credentials report a failure without setting initialized, so a later call tries
        // again.
        if (TextUtils.isEmpty(payload.gdtUserActionSetId) ||
                TextUtils.isEmpty(payload.gdtAppSecretKey)) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "广点通userActionSetId或appSecretKey为空!");
            reportEvent(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化广点通回传SDK Begin");
            GDTAction.init(ActivityStack.getApplication(), payload.gdtUserActionSetId,
                    payload.gdtAppSecretKey, payload.channel);
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
            reportEvent(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.1.6.5.aar]资源文件是否缺失");
            return;
        }

        // Set only after GDTAction.init returns, so the flag means the SDK has been set up.
        initialized = true;
        reportEvent(true, "");
    }

    @Override
    public void register() {
        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }
}
