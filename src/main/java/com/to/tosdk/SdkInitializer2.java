/*
 * Runs SDK start-up in two static phases, initBaseSdk and then startSdk, each taking the
 * Application and an InitConfig2. The first phase sets up what later calls read: the Application
 * in ActivityStack, logging, InitInfo, the user token, activity lifecycle tracking, the channel,
 * RemoteApi with its server type, the OAID and the app configuration. The second phase sends
 * network requests and starts optional modules, each gated by config values such as non-empty
 * keys, sensorsEnabled or actionId, and ends with SdkLauncher.start. Replies come back through
 * callbacks, so the launch and activation reports follow the user-status response, not the call
 * order.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.DeviceUtils;
import com.to.base.common.LogUtils;
import com.to.base.common.LogcatRecorder;
import com.to.base.common.MachineUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.info.DebugInfoProvider;
import com.to.tosdk.helper.SplashAdHelper;

import ads.mediation.callback.AdEventReporter;
import new_.double_.action.ActionConfig;
import new_.double_.action.ActionManager;
import new_.double_.base.ActivityStack;
import app.ad.interfaces.AppConfigManager;
import app.ad.interfaces.HeartBeatManager;
import app.ad.interfaces.InitInfo;
import app.ad.interfaces.LocationHelper;
import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.SdkConfig2;
import tosdk.ads.core.config.timer.ConfigUpdateTimer;
import app.wxsdk.check.ConfigReporter;
import app.user.UserInfoManager;
import app.ad.core.AdManager;
import new_.double_.umeng.UmengEvent;
import new_.double_.umeng.UmengSdk;
import sdk.core.withdraw.WithdrawManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitializer2 {

    /**
     * Package-visible entry to the launch report; fetchUserStatus calls it only for a new user.
     */
    static void reportLaunch() {
        reportLaunchEvent();
    }

    private static void reportLaunchEvent() {
        EventParams params = new EventParams.Builder()
                .setEventId("1000000038")//启动上报事件
                .build();
        // Sent with an empty first argument and a null callback, so its result is never observed
        // here.
        RemoteApi.doDotAction("", params, null);
    }

    public static void initBaseSdk(Application application, InitConfig2 config) {
        LogUtils.info("ToSdk", "initBase");
        ActivityStack.getInstance().setApplication(application);
        String channel = null;
        int debugServerType = 0;
        int debugLogType = 0;
        // Debug overrides are read from the sp_name_debug prefs only in a debuggable app;
        // otherwise the three values keep 0, 0 and null.
        if (MachineUtils.isDebuggable(application)) {
            debugServerType = PrefsHelper.get("sp_name_debug")
                    .getIntOrDefault("sp_key_debug_server_type", 0);
            debugLogType = PrefsHelper.get("sp_name_debug")
                    .getIntOrDefault("sp_key_debug_log_type", 0);
            channel = PrefsHelper.get("sp_name_debug").getString("sp_key_debug_channel");
        }
        // A positive stored server type wins; otherwise testMode true gives 1 and false gives 3.
        // Example: a release build with testMode false gets 3.
        int serverType = debugServerType > 0 ? debugServerType : (config.testMode ? 1 : 3);
        // A stored log type of 1 forces logging on, any other positive value forces it off, and 0
        // or below leaves it to config.debugEnabled. Example: log type 2 turns logging off even
        // when debugEnabled is true.
        boolean logEnabled = true;
        if (debugLogType <= 0) {
            logEnabled = config.debugEnabled;
        } else if (debugLogType != 1) {
            logEnabled = false;
        }
        LogUtils.setEnabled(logEnabled);
        String appId = config.appId;

        // Logcat recording follows config.debugEnabled, not the resolved logEnabled.
        if (config.debugEnabled) {
            LogcatRecorder.getInstance(application).start();
        }
        ScreenUtils.init(application);

        InitInfo.init(config);

        UserInfoManager.getInstance().setToken(appId);

        registerLifecycleCallbacks(application);

        ChannelManager.loadFromSp();
        // Saved channel state is loaded just above, before the channel is chosen. A debug channel
        // wins and is set as the sub-channel; otherwise a non-empty config.channel is set as the
        // sub-channel and kept; otherwise ChannelManager supplies the channel and the sub-channel
        // is left alone.
        if (!TextUtils.isEmpty(channel)) {
            ChannelHelper.setSubChannel(channel);
        } else if (!TextUtils.isEmpty(config.channel)) {
            ChannelHelper.setSubChannel(channel = config.channel);
        } else {
            channel = ChannelManager.getChannel(application);
        }
        // RemoteApi is set up here, before any request that startSdk sends.
        RemoteApi.init(appId, serverType, channel);

        initOaid(application);

        if (config.enableCoreModule) {
            SplashAdHelper.init(application);
        }

        // Reads ActivityStack.getApplication, which was set at the top of this method.
        reportAppUpgrade();
        initContextHelper(application);
        ConfigReporter.report(new DebugInfoProvider(appId));
    }

    /**
     * Forwards created, started, stopped and destroyed events to ActivityStack; resumed, paused
     * and save-state events are ignored.
     */
    private static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().activityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStack.getInstance().activityStarted(activity);

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStack.getInstance().activityStopped(activity);
                ActivityStack.getInstance().isAnyActivityStarted();


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().activityDestroyed(activity);

            }
        });
    }

    private static void initContextHelper(Context application) {
        AppConfigManager.loadConfig(application);
    }

    /**
     * Calls are made in this order, but the remote calls answer later through their callbacks.
     */
    public static void startSdk(Application application, InitConfig2 config) {
        fetchDeviceConfig();

        fetchUserStatus(config.appId);

        initStatistics();

        initPlugin(config.pluginKey);

        initAuxiliarySdk();

        initAction(application, config);

        LocationHelper.getInstance().requestLocation();

        // DefaultSdkCheck.isOn returns false, so this check never calls initSplashAd.
        if (new DefaultSdkCheck().isOn()) {
            initSplashAd(config);
        }

        initToponSdk(application, config.toponAppId, config.toponAppKey);

        initUmengSdk(application, config.umengAppKey);

        if (config.sensorsEnabled) {
            initSensorsSdk(application, config.appId, config.testMode);
        }

        SdkLauncher.start();
    }

    private static void initOaid(Application application) {
        // The OAID arrives through a callback and is passed to RemoteApi when it does.
        OaidHelper.init(application, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                RemoteApi.setOaid(oaid);
            }
        });
    }

    private static void fetchUserStatus(String appId) {
        // The user id stays empty when there is no stored user info; otherwise it is the stored
        // system user id.
        String userId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            userId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        RemoteApi.getInitInfo(appId, userId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String json) {
                // isNewUser equal to 1 marks a new user and sends the launch report.
                // userOnlineTime sets the heartbeat interval and is 0 when missing. Activation is
                // reported on every response that parses. Bad JSON is only printed, so neither the
                // heartbeat nor the activation report runs, and a failed request is ignored.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    ApiClient.newUser = jsonObject.optInt("isNewUser") == 1;
                    int timeInterval = jsonObject.optInt("userOnlineTime");
                    if (ApiClient.newUser) {
                        reportLaunch();
                    }
                    HeartBeatManager.getInstance().start(timeInterval);
                    reportActivation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestCode, String msg) {
            }
        });
    }

    private static void reportActivation() {
        EventParams params = new EventParams.Builder()
                .setEventId("1000000043")
                .build();
        RemoteApi.doDotAction("", params, null);
    }

    /**
     * Stores the current version code when it differs from the saved one, and sends
     * info_app_upgrade only if the saved one was positive. Example: saved 12 and current 13 stores
     * 13 and sends lastVersion "12", curVersion "13"; a saved value of 0 or below is only
     * overwritten.
     */
    private static void reportAppUpgrade() {
        int curVersionCode = DeviceUtils.getVersionCode(ActivityStack.getApplication());
        PrefsHelper preferencesHelper = PrefsHelper.get("sp_name_sdk");
        int prevVersionCode = preferencesHelper.getInt("sp_key_app_version_code");
        if (prevVersionCode != curVersionCode) {
            preferencesHelper.putInt("sp_key_app_version_code", curVersionCode);
            if (prevVersionCode > 0) {
                UmengEvent.create("info_app_upgrade")
                        .put("lastVersion", String.valueOf(prevVersionCode))
                        .put("curVersion", String.valueOf(curVersionCode))
                        .send();
            }
        }
    }

    private static void initSplashAd(InitConfig2 config) {
        WithdrawManager.getInstance().initLocation(config.splashPlacementId, config.splashIconRes, config.splashTimeout);
    }

    private static void initAction(Application application, InitConfig2 config) {
        LogUtils.info("ToSdk", "initAction", config.actionId);
        if (config.actionId > 0) {
            String channel = ChannelManager.getChannel(application);
            ActionConfig actionConfig = ActionConfig.Builder.create()
                    .setActionType(config.actionId)
                    .setChannel(channel)
                    .setJrttAppId(config.actionKey)
                    .setGdtIdAndSecret(config.firstKey, config.firstValue)
                    .setKshouAppIdAndName(config.secondKey, config.secondValue)
                    .setPddIdAndSecret(config.thirdKey, config.thirdValue)
                    .build();
            ActionManager.getInstance().initialize(actionConfig);
        }
        // Runs even when actionId is 0 or less and no ActionConfig was built.
        ActionManager.getInstance().reportStartApp();
    }

    private static void initPlugin(String pluginKey) {
        // The config store is opened before fetching with pluginKey; both callbacks are empty, so
        // nothing here reacts to the outcome.
        ConfigManager.initConfigStore();
        ConfigManager.fetchConfigWithUrl(pluginKey, new ConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(SdkConfig2 config) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private static void initAuxiliarySdk() {
        ConfigUpdateTimer.getInstance().start();
    }

    private static void initToponSdk(Application application, String toponAppId, String toponAppKey) {
        LogUtils.info("ToSdk", "initToponSDK", toponAppId, toponAppKey);
        // Both credentials must be non-empty, or nothing after this runs, the WebView directory
        // step included.
        if (TextUtils.isEmpty(toponAppId) || TextUtils.isEmpty(toponAppKey)) {
            LogUtils.info("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
            return;
        }
        AdEventReporter.init(application, toponAppId, toponAppKey);
        // Debuggable apps also get debug mode and the debug tools.
        if (MachineUtils.isDebuggable(application)) {
            AdEventReporter.setDebugMode(true);
            AdEventReporter.initDebugTools(application);
        }
        //适配9.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 on, WebView cannot share one data directory across processes of an
            // app. So a process whose name differs from the package name gets its own suffix.
            // NoSuchMethodError is caught and printed.
            try {
                String processName = Application.getProcessName();
                String pkgName = application.getPackageName();
                if (!pkgName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
        LogUtils.info("ToSdk", "initToponSDK DONE!");
    }

    private static void initStatistics() {
        AdManager.getInstance().init();
    }

    private static void fetchDeviceConfig() {
        // Uploads common user info; both callbacks are empty.
        RemoteApi.uploadCommonUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String content) {

            }

            @Override
            public void onFailure(int requestCode, String msg) {

            }
        });
    }

    private static void initUmengSdk(Application application, String appKey) {
        LogUtils.info("ToSdk", "UMAgent", "initUMSDK", appKey);
        // An empty or null key skips init; otherwise the channel comes from ChannelManager.
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.info("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }
        UmengSdk.init(application, appKey, ChannelManager.getChannel(application));
    }

    private static void initSensorsSdk(Application application, String appId, boolean testMode) {
        // Passes SdkApi's version code and the test flag along with the app id.
        SensorsTracker.getInstance().init(application, appId, SdkApi.getVersionCode(), testMode);
    }

}
