/*
 * Keeps the app configuration in a static field and loads it in two steps: a cached JSON copy from
 * shared preferences is parsed synchronously, then a network request replaces and re-persists it.
 * A successful response also copies the WeChat id and key into InitInfo, shows any pending notice
 * dialog and registers activity callbacks that retry the dialog on each activity start.
 * configLoaded becomes true after either outcome. A separate call fetches the user profile into
 * the user manager.
 */
package app.ad.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import new_.double_.base.ActivityStack;
import app.user.UserInfoManager;
import app.wxsdk.check.WxConfigChecker;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;

public class AppConfigManager {
    public static boolean configLoaded;
    public static com.to.base.network2.AppConfig config;

    public static void loadConfig(Context context) {
        // Reading the cached copy first lets config be used before the network answers.
        SharedPreferences pre = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        String appConfigStr = pre.getString("sp_key_app_config_info", null);
        if (!TextUtils.isEmpty(appConfigStr)) {
            config = com.to.base.network2.AppConfig.fromJson(appConfigStr);
        }
        RemoteApi.getPayAppConfigInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int status, String data) {
                com.to.base.network2.AppConfig config = com.to.base.network2.AppConfig.fromJson(data);
                if (config != null) {
                    InitInfo.wxAppId = config.getWxAppId();
                    InitInfo.wxAppKey = config.getWxAppKey();
                    // Only a response that parses replaces config and the cache; an unparseable
                    // one leaves the cached config in place.
                    AppConfigManager.config = config;
                    // The raw response text is saved, so the next launch parses the same data.
                    pre.edit().putString("sp_key_app_config_info", data).apply();
                }
                // Set on failure too, so it marks that loading has finished, not that it
                // succeeded.
                configLoaded = true;
                LifecycleHelper.showPendingFragment();
                LifecycleHelper.registerLifecycle(ActivityStack.getApplication());
                WxConfigChecker.checkConfig();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                configLoaded = true;
                WxConfigChecker.checkConfig();
            }
        });
    }

    public static void fetchUserInfo() {

        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int status, String data) {
                // A response that does not parse leaves the current user info unchanged; failures
                // are ignored.
                UserInfo info = UserInfo.parse(data);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
            }
        });
    }

}
