/*
 * Starts the Umeng analytics SDK and records success in the static initialized flag, which
 * UmengEvent.send, trackDemoEvent and getDeviceInfo check before doing any work. init configures
 * the SDK, registers lifecycle callbacks that report each activity's resume and pause, and then
 * sets the flag. In a debuggable app it also turns on SDK logging and logs the device identifiers.
 * If the SDK classes are missing, the NoClassDefFoundError is caught and the flag stays false.
 */
package new_.double_.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传统计数据
 */
public class UmengSdk {

    public static final String TAG = "UMAgent";

    /**
     * Set only at the end of init's try block, and never reset.
     */
    public static boolean initialized;


    /**
     * Sends one sample event with fixed values through onEventObject. That call accepts Object
     * values such as the integer price, unlike UmengEvent's string map.
     */
    public static void trackDemoEvent(Context context) {
        if (!initialized) {
            LogUtils.info("ToSdk", "UMAgent", "初始化不成功");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("music_type", "popular");
        map.put("singer", "JJ");
        map.put("song_name", "A_Thousand_Years_Later");
        map.put("song_price", 100);
        MobclickAgent.onEventObject(context, "play_music", map);

        LogUtils.info("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", map);
    }

    public static void init(Application application, String token, String channel) {
        try {
            boolean debug = MachineUtils.isDebuggable(application);
            if (debug) {
                UMConfigure.setLogEnabled(true);
            }
            UMConfigure.init(application, token, channel, 1, null);
            registerLifecycleCallbacks(application);
            UMConfigure.setProcessEvent(true);
            LogUtils.info("ToSdk", TAG, "initUmengSDK DONE!", channel);
            // The flag is set only after every SDK call above has returned, so a missing class
            // thrown earlier leaves it false.
            initialized = true;
            if (debug) {
                getDeviceInfo(application);
            }
        } catch (NoClassDefFoundError e) {
            LogUtils.info("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            e.printStackTrace();
        }
    }


    private static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Resume and pause are reported in pairs so the SDK can time each activity; the
                // other callbacks do nothing.
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }


    /**
     * Returns a JSON-style string holding the device id and MAC. It returns null when init has not
     * succeeded or DeviceConfig throws. A null id or MAC shows up as the text null through string
     * concatenation.
     */
    public static String getDeviceInfo(Context context) {
        if (!initialized) {
            LogUtils.info("ToSdk", TAG, "初始化不成功");
            return null;
        }

        String ret = null;

        try {
            String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
            String mac = DeviceConfig.getMac(context);
            ret = "{\"device_id\":\"" + deviceId + "\",\"mac\":\"" + mac + "\"}";

            LogUtils.info("ToSdk", TAG, "getDeviceInfo", "设备识别信息", ret);
        } catch (Exception e) {
        }
        return ret;
    }

}
