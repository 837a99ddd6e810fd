/*
 * Manages the withdraw home-screen widget as a single shared instance. requestAddWidget records
 * the scene and asks the launcher to pin the widget; onWidgetAdded and onWidgetRemoved persist the
 * added flag and scene in the "sp_name_withdraw" preferences. Each of these events, and a widget
 * click, is reported through RemoteApi.doDotAction with the in-memory currentScene. Scene switches
 * come from ConfigManager's scene string. fetchWithdrawInfo reads the coin figures from the server
 * and pushes them to WithdrawWidgetProvider.
 */
package app.withdraw2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.common.RomUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.withdraw.widget.WithdrawWidgetProvider;
import new_.double_.base.ActivityStack;
import new_.double_.if_.double_.ConfigManager;
import sdk.core.withdraw.WidgetInfo;
import app.user.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawWidgetManager {

    private static final String TAG = "ToWidgetManager";

    /**
     * Scene ids are matched as substrings of the configured scenes string, so "1,3" enables scenes
     * 1 and 3.
     */
    public static final String SCENE_1 = "1";
    public static final String SCENE_2 = "2";
    public static final String SCENE_3 = "3";
    public static final String SCENE_4 = "4";

    /**
     * Created when the class loads, with a private constructor, so all callers share this one
     * object.
     */
    public static final WithdrawWidgetManager INSTANCE = new WithdrawWidgetManager();

    private WithdrawWidgetManager() {
    }

    public static WithdrawWidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read from preferences when the instance is created, defaulting to "0". The WidgetSceneType
     * annotation is empty and checks nothing.
     */
    @WidgetSceneType
    private String currentScene = PrefsHelper.get("sp_name_withdraw")
            .getStringOrDefault("sp_key_current_widget_scene", "0");

    public void requestAddWidget(Context context, @WidgetSceneType String scene) {
        if (getInstance().isWidgetAdded()) {
            LogUtils.info(TAG, "提现widget已经添加，不重复添加");
            return;
        }
        // The scene is stored in memory even when no pin request follows, so onWidgetAdded
        // persists whichever scene asked last.
        currentScene = scene;
        // Pinning needs API 26 (O) or higher and is skipped when isRomC is true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isRomC()){
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if(manager != null && manager.isRequestPinAppWidgetSupported()){
                try {
                    // No callback is passed, so this method never learns whether the user
                    // accepted; the added state is recorded only by onWidgetAdded.
                    manager.requestPinAppWidget(new ComponentName(context, WithdrawWidgetProvider.class), null ,null);
                    // The request event is sent only when canRequestPin also holds, after
                    // requestPinAppWidget returned without throwing.
                    if(canRequestPin(context)){
                        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), new EventParams.Builder()
                                .setEventId("1000000049")
                                .setParam1(currentScene).build(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canRequestPin(Context context) {
        boolean canRequest = false;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isRomA()
                    || (RomUtils.isRomB() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) && manager != null && manager.isRequestPinAppWidgetSupported()) {
                canRequest = true;
            }
        }
        return canRequest;
    }

    public void onWidgetAdded() {
        PrefsHelper helper = PrefsHelper.get("sp_name_withdraw");
        // Persisting the scene lets a later instance start from it, and the flag is what
        // isWidgetAdded reads.
        helper.commitString("sp_key_current_widget_scene", currentScene);
        helper.commitBoolean("sp_key_has_widget_added", true);
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), new EventParams.Builder()
                .setEventId("1000000048")
                .setParam1(currentScene).build(), null);
    }

    public void onWidgetRemoved() {
        PrefsHelper helper = PrefsHelper.get("sp_name_withdraw");
        helper.commitBoolean("sp_key_has_widget_added", false);
        // Stored scene becomes "-1", but the in-memory currentScene is unchanged and is what the
        // removal event reports.
        helper.commitString("sp_key_current_widget_scene", "-1");
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), new EventParams.Builder()
                .setEventId("1000000047")
                .setParam1(currentScene).build(), null);
    }


    public void onWidgetClicked(Context context, Intent intent) {
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), new EventParams.Builder()
                .setEventId("1000000046")
                .setParam1(currentScene).build(), null);
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be an
        // activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    public boolean isScene2Enabled() {
        String widgetScenes = ConfigManager.getWidgetScenes();
        if (TextUtils.isEmpty(widgetScenes)) {
            return false;
        }
        return widgetScenes.contains(SCENE_2);
    }

    public boolean isScene3Enabled() {
        String widgetScenes = ConfigManager.getWidgetScenes();
        if (TextUtils.isEmpty(widgetScenes)) {
            return false;
        }
        return widgetScenes.contains(SCENE_3);
    }

    public boolean isWidgetAdded() {
        return PrefsHelper.get("sp_name_withdraw")
                .getBooleanOrDefault("sp_key_has_widget_added", false);
    }

    public boolean shouldShowScene1() {
        String widgetScenes = ConfigManager.getWidgetScenes();
        if (TextUtils.isEmpty(widgetScenes)) {
            return false;
        }
        // Scene 1 shows only until the splash flag is set; nothing in this class sets it.
        boolean hasSplashShowed = PrefsHelper.get("sp_name_withdraw")
                .getBooleanOrDefault("sp_key_widget_has_splash_showed", false);
        return !hasSplashShowed && widgetScenes.contains(SCENE_1);
    }

    public void fetchWithdrawInfo() {
        // Uses the user info's app id when user info exists, otherwise an empty string.
        String token = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getAppId() : "";
        // Nothing is requested unless the widget is recorded as added.
        if (isWidgetAdded()) {
            RemoteApi.getWithdrawWidgetsConfig(token, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int bizStatus, String sourceData) {
                    LogUtils.info("test_widget", "获取提现信息成功", sourceData);
                    final WidgetInfo widgetInfo = new WidgetInfo();
                    try {
                        JSONObject rawInfoObj = new JSONObject(sourceData);
                        // optString returns a nested object's text, which is parsed again. A
                        // missing or non-numeric "gold" or "leftGold" throws
                        // NumberFormatException, which is caught, so fields set before it keep
                        // their values and the widget is still updated.
                        widgetInfo.totalWithdrawCount = rawInfoObj.optInt("totalWithdrawCount");
                        String withdrawConfigStr = rawInfoObj.optString("withdrawConfigBo");
                        JSONObject withdrawConfigObj = new JSONObject(withdrawConfigStr);
                        widgetInfo.targetCoin = Integer.valueOf(withdrawConfigObj.optString("gold"));
                        String redPacketConfigStr = rawInfoObj.optString("redpacketInfoBo");
                        JSONObject redPacketConfigObj = new JSONObject(redPacketConfigStr);
                        widgetInfo.currentCoin = Integer.valueOf(redPacketConfigObj.optString("leftGold"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // new Handler() binds to the looper of the thread running this callback, so
                    // the widget update is queued on that thread.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            WithdrawWidgetProvider.updateWidget(ActivityStack.getApplication(), widgetInfo);
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    LogUtils.info("test_widget", "获取提现信息失败", errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Declares no members, retention or target, so any string is accepted where it is used.
     */
    public @interface WidgetSceneType {

    }
}
