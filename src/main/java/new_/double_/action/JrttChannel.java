/*
 * Reports attribution events through the AppLog SDK using the app ID and channel from the config.
 * activate, purchase and register call init(false) first, so events that arrive before setup still
 * initialise the SDK; startApp does nothing. Activation and purchase are each sent once. A boolean
 * in the sp_name_action preferences is written after a successful send and checked before the next
 * one. On success, init also registers activity callbacks so that AppLog sees every resume and
 * pause.
 */
package new_.double_.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import new_.double_.base.ActivityStack;

/**
 * <p>描述：今日头条回传</p>
 */
public final class JrttChannel extends BaseActionApi {
    private static final String TAG = "ACTION_SDK_JRTT";

    public JrttChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void startApp() {

        // do nothing
    }

    @Override
    public void activate() {
        // Skips the permission check, so activation can set the SDK up even when the checked init
        // from initialize returned early.
        init(false);

        try {
            // The flag is read inside the try and written only after onEventLogin returns. A
            // NoClassDefFoundError therefore leaves it false, and a later call tries again.
            boolean reportActive = PrefsHelper.get("sp_name_action")
                    .getBoolean("sp_key_event_active_app");
            if (reportActive) {
                LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventActive已经被调用过!");
                return;
            }

            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventActive");
            // Activation is sent as a login event with an empty method name.
            GameReportHelper.onEventLogin("", true);
            PrefsHelper.get("sp_name_action").putBoolean(
                    "sp_key_event_active_app", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        init(false);

        // Unlike in activate, this read sits outside the try.
        boolean reportPurchase = PrefsHelper.get("sp_name_action")
                .getBoolean("sp_key_event_purchase");
        if (reportPurchase) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventPurchase已经被调用过!");
            return;
        }

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
            // Every purchase sends the same fixed arguments; nothing from the caller is passed on.
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥",
                    true, 1);
            PrefsHelper.get("sp_name_action").putBoolean(
                    "sp_key_event_purchase", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean needCheck) {
        if (initialized) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "已经初始化!");
            return;
        }

        // With needCheck true and no permission, this returns silently. It neither calls
        // reportEvent nor sets initialized, so a later init(false) from an event method or
        // initChannel can proceed.
        if (needCheck) {
            if (!hasPhoneStatePermission()) {
                return;
            }
        }

        // An empty app ID is reported as a failure and leaves initialized false, so the next event
        // retries and reports again.
        if (TextUtils.isEmpty(payload.jrttAppId)) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "今日头条appId为空!");
            reportEvent(false, "今日头条appId为空!");
            return;
        }

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化今日头条回传SDK Begin");

            InitConfig config = new InitConfig(payload.jrttAppId, payload.channel);
            config.setUriConfig(0);
            // The logger bridge is attached only while LogUtils is enabled. It forwards AppLog
            // messages under the AppLog tag and drops the throwable.
            if (LogUtils.isEnabled()) {
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable throwable) {
                        LogUtils.debug("AppLog", ActionManager.TAG, msg);
                    }
                });
            }
            config.setAutoStart(true);

            AppLog.init(ActivityStack.getApplication(), config);
            // Runs only on the pass that succeeds, because later calls return at the initialized
            // check. Resume and pause are therefore forwarded once each, not once per
            // registration.
            registerActivityCallbacks(ActivityStack.getApplication());
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
            reportEvent(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-5.3.0.aar]资源文件是否缺失");
            return;
        }

        initialized = true;
        reportEvent(true, "");
    }

    /**
     * A null application skips registration, and AppLog then receives no resume or pause calls.
     */
    private static void registerActivityCallbacks(Application app) {
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.debug("ToSdk", ActionManager.TAG, "onActivityResumed");
                // Only resume and pause are forwarded; the other lifecycle callbacks are empty.
                AppLog.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.debug("ToSdk", ActionManager.TAG, "onActivityPaused");
                AppLog.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void register() {
        // Register is sent on every call, with no stored flag like the ones for activation and
        // purchase.
        init(false);

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }
}
