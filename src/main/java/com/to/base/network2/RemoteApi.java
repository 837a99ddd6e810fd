/*
 * Builds and sends this SDK's server calls. init picks base, API and static URLs from an
 * environment code or an override, and each public method fills a parameter map with app, user and
 * device fields. That map goes, with an api name, to postRequest, sendOrQueue or ApiClient
 * directly. Requests routed through sendOrQueue wait in pendingRequests until ApiClient.traceId is
 * set; uploadCommonUserInfo gets that traceId from the doCommonUserInfo reply and then flushes the
 * queue in order. All state is static and apiUrl stays null until init runs, so init must come
 * before any request method.
 */
package com.to.base.network2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;
import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.statement.AppStatementHelper;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import new_.double_.base.ActivityStack;
import app.ad.interfaces.AdConfigHelper;
import app.ad.interfaces.AppConfigManager;
import app.ad.interfaces.LocationHelper;
import app.user.UserInfoManager;

public class RemoteApi {
     /**
      * Server prefix without urlSuffix; postWithBasePrefix prepends it to caller-supplied paths,
      * while apiUrl is this plus urlSuffix.
      */
     private static String baseUrlPrefix;
    /**
     * Appended to the environment base URL to form apiUrl; it is not used when an override is
     * active.
     */
    private static final String urlSuffix =

                        CryptoUtil.decrypt("")
                ;

    /**
     * Target URL of nearly every request method here; init sets it to baseUrlPrefix plus
     * urlSuffix, or to the override URL alone when one is active.
     */
    private static String apiUrl;

    /**
     * One hidden base URL per environment; init copies exactly one of them into baseUrlPrefix.
     */
    private static final String prodBaseUrl =

                        CryptoUtil.decrypt("")
                ;

    private static final String testBaseUrl =

                        CryptoUtil.decrypt("")
                ;

    private static final String devBaseUrl =

                        CryptoUtil.decrypt("")
                ;

    /**
     * Static URL chosen only for ENV_PROD; every other environment code takes testStaticUrl.
     */
    private static final String prodStaticUrl = CryptoUtil.decrypt("");

    private static final String testStaticUrl = CryptoUtil.decrypt("");
    /**
     * Set by init alongside the base URL, or replaced by the override; this class only writes it.
     */
    public static String staticUrl;

    /**
     * Raw environment code given to init, kept even when it matches none of the ENV_ constants.
     */
    public static int environment;

    public static final int ENV_PROD = 1;
    public static final int ENV_TEST = 2;
    public static final int ENV_DEV = 3;

    /**
     * Keeps uploadCommonUserInfo to one outstanding doCommonUserInfo call; both callback branches
     * clear it, so if neither callback method runs the flag stays set and later uploads return at
     * once.
     */
    private static boolean commonInfoUploading;

    /**
     * Cache for getAppUserId; once non-empty, the prefs and device lookups are skipped.
     */
    private static String appUserId;
    /**
     * Set by init; most request methods send it, though several take their own appId argument
     * instead.
     */
    public static String appId;
    /**
     * Starts as init's defaultChannel and is sent with most requests.
     */
    public static String channel;
    /**
     * Set through setOaid and sent as-is, so null until that runs; getAppUserId also uses it as a
     * fallback id.
     */
    public static String oaid;

    /**
     * Sent as "caller" in every request body.
     */
    public static String caller = "android";

    /**
     * Key that request signatures end with (SignUtils); a placeholder.
     */
    public static String signKey = "YOUR_SIGN_KEY";

    /**
     * When set, replaces the hidden base URLs: a request goes to this URL plus its api name, so
     * it ends with "/" (e.g. "http://127.0.0.1:8080/"). Unset, init takes the system property
     * remoteapi.base.url (set by the start command); without either, the hidden URLs apply.
     */
    private static String baseUrlOverride;

    /**
     * FIFO of requests made before a traceId exists; sendOrQueue appends with add, and the success
     * path of uploadCommonUserInfo drains it with poll.
     */
    private static LinkedList<ApiClient.RequestTask> pendingRequests = new LinkedList<>();

    /**
     * Sets appId, channel and the URLs that every other method reads, so it has to run first.
     */
    public static void init(String appId, int appEnv, String defaultChannel) {
        RemoteApi.appId = appId;
        channel = defaultChannel;
        environment = appEnv;

        // Any code other than ENV_PROD or ENV_TEST, for example 0 or 7, falls into the dev branch,
        // which still takes the test static URL.
        switch (appEnv) {
            case ENV_PROD:
                baseUrlPrefix = prodBaseUrl;
                staticUrl = prodStaticUrl;
                break;
            case ENV_TEST:
                baseUrlPrefix = testBaseUrl;
                staticUrl = testStaticUrl;
                break;
            case ENV_DEV:
            default:
                baseUrlPrefix = devBaseUrl;
                staticUrl = testStaticUrl;
                break;
        }

        // Computed before the override check so that, with no override, apiUrl follows the
        // environment chosen above.
        apiUrl = baseUrlPrefix + urlSuffix;
        // An override set earlier through setBaseUrlOverride wins over the system property; the
        // property is read only while the field is null.
        if (baseUrlOverride == null) {
            baseUrlOverride = System.getProperty("remoteapi.base.url");
        }
        // Runs after the switch so an override replaces all three URLs the environment just set.
        applyBaseUrlOverride();

        // Installs a TLS socket factory as the process-wide default for HttpsURLConnection, so it
        // also affects HTTPS connections made outside this class.
        initSsl();
    }

    /**
     * Points the client at another server (a stand-in on this machine), before or after init.
     * Setting null again takes effect at the next init.
     */
    public static void setBaseUrlOverride(String url) {
        baseUrlOverride = url;
        // Applies at once, so requests made from now on use the new URL; tasks already in
        // pendingRequests keep the tag built from the old apiUrl.
        applyBaseUrlOverride();
    }

    private static void applyBaseUrlOverride() {
        // A null override changes nothing, so the URLs chosen by init stay in place.
        if (baseUrlOverride != null) {
            baseUrlPrefix = baseUrlOverride;
            // apiUrl takes the override without urlSuffix, and baseUrlPrefix and staticUrl get the
            // same value, so postWithBasePrefix also targets the override.
            apiUrl = baseUrlOverride;
            staticUrl = baseUrlOverride;
        }
    }

    private static void initSsl() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // Any exception from getInstance or init is printed and swallowed, leaving the
            // previous default factory in place.
            e.printStackTrace();
        }
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    public static void setOaid(String oaid) {
        RemoteApi.oaid = oaid;
    }

    /**
     * Resolves the id in order: cached field, saved preference, Android ID, oaid, MAC address,
     * then a random UUID. The first non-empty value wins and is written back, so later runs reuse
     * it.
     */
    public static String getAppUserId() {
        if (TextUtils.isEmpty(appUserId)) {
            // The sp_name_sdk preferences keep the id across process restarts.
            PrefsHelper prefs = PrefsHelper.get("sp_name_sdk");
            appUserId = prefs.getString("sp_key_app_user_id");

            if (TextUtils.isEmpty(appUserId)) {
                String id = DeviceUtils.getAndroidId(ActivityStack.getApplication());
                // Only an empty id is rejected here; a null id is assigned, but the next isEmpty
                // check then moves on to oaid.
                if (!"".equals(id)) {
                    appUserId = id;
                }
            }
            if (TextUtils.isEmpty(appUserId)) {
                // oaid is only present if setOaid ran before the first call; otherwise this step
                // yields nothing.
                appUserId = oaid;
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = DeviceUtils.getMacAddress(ActivityStack.getApplication());
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = UUID.randomUUID().toString();
            }

            // Written even when the value came from prefs, which just rewrites the same value.
            prefs.putString("sp_key_app_user_id", appUserId);
        }

        return appUserId;
    }

    /**
     * Sends the named event with app, device and ad-identifier fields through postRequest, so it
     * is held in the queue until a traceId exists.
     */
    public static void callbackEvent(String eventName, ResponseCallback<String> callback) {
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("channel", channel);
        params.put("imei", DeviceUtils.getImei(context));
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 481);
        params.put("eventName", eventName);
        postRequest(apiUrl, "callbackEvent", params, callback);
    }

    public static void getExternalAdConfig(ResponseCallback<String> callback) {
        // Passing null means the abTest key is left out entirely.
        getExternalAdConfigByAbTest(null, callback);
    }

    public static void getExternalAdConfigByAbTest(String abTest, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // An empty or null abTest adds no key, so the server sees the same body as from
        // getExternalAdConfig.
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getExternalAdConfig", params, callback);
    }

    public static void getAgreementConfig(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getAgreementConfig", params, callback);
    }

    public static void getExitAdConfig(ResponseCallback<String> callback) {
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getExitAdConfig", params, callback);
    }

    /**
     * 获取用户自定义数据
     * @param configType 配置类型
     */
    public static void getCommonUserConfig(String configType, ResponseCallback<String> callback) {
        // Read-side counterpart of setCommonUserConfig: configType is sent in plain text and
        // nothing is encrypted.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("configType", configType);
        postRequest(apiUrl, "getCommonUserConfig", params, callback);
    }

    /**
     * 设置用户自定义数据
     * @param configType 配置类型
     * @param config 配置值
     */
    public static void setCommonUserConfig(String configType, String config, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject obj = new JSONObject();
            obj.put("appUserId", getAppUserId());
            obj.put("configType", configType);
            obj.put("config", config);
            obj.put("timestamp", System.currentTimeMillis());
            // The encrypted JSON carries appUserId, configType, config and the current time, so
            // two calls with equal arguments still give different payloads.
            String encryptStr = CryptoUtils.encrypt(obj.toString(), "", "");
            params.put("encryptStr", encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "setCommonUserConfig", params, callback);
    }

    public static void getAdsRedpacketConfig(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getAdsRedpacketConfig", params, callback);
    }

    public static void getCpaConfig(String amount, String extra, String secondExtra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", secondExtra);
        params.put("", extra);
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getCpaConfig", params, callback);
    }

    /**
     * 上报操作事件
     */
    public static void doDotAction(String extra, EventParams eventParams, ResponseCallback<String> callback) {
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appReqType", "android");  // 请求类型(android)
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("appUserId", getAppUserId());
        params.put("", MachineUtils.getMachineId(context));
        params.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceId", DeviceUtils.getAndroidId(context));// 设备id
        // Read at call time; if no traceId exists yet, the request is queued and this entry is
        // overwritten with the new traceId when the queue is flushed.
        params.put("traceId", ApiClient.traceId);// 交互唯一Id
        params.put("appPackageName", context.getPackageName());// 包名
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));// 版本编号
        params.put("appVersionName", DeviceUtils.getVersionName(context));// 版本名称
        params.put("channel", channel);// 渠道编号
        params.put("oaid", oaid);
        params.put("imei", DeviceUtils.getImei(context));
        params.put("sdkVersionCode", 481);// 版本编号
        params.put("sdkVersionName", "cleaner_4.8.1_6558");// 版本名称
        params.put("", extra);
        params.put("internetType", NetworkUtils.getNetworkType(context)); // 网络类型
        // Event fields are merged last, so a key in eventParams such as channel replaces the base
        // value set above.
        if (eventParams != null) {
            Map<String, Object> map = eventParams.toMap();
            params.putAll(map);
        }
        postRequest(apiUrl, "doDotAction", params, callback);
    }

    /**
     * Posts through ApiClient.postWithRetry directly, so unlike postRequest callers it is sent
     * even before a traceId exists. deviceId here is the app user id, not the Android ID.
     */
    public static void getInitInfo(String appId, String extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("deviceId", getAppUserId());
        params.put("", extra);
        ApiClient.postWithRetry(apiUrl, "getInitInfo", params, callback);
    }

    /**
     * @param current 当前页数
     */
    public static void getWithdrawList(String appId, String extra, int current, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", extra);
        params.put("current", current);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "getWithdrawList", params, callback);
    }

    public static void getWithdrawConfig(String appId, String extra, ResponseCallback<String> callback) {
        // Fixed typeValue 1; listPayWithdrawConfigList sends 3 and getRedPacketConfigList sends 2.
        getWithdrawConfigList(appId, extra, 1, callback);
    }

    public static void getWithdrawConfigList(String appId, String extra, int typeValue, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", extra);
        params.put("typeValue", typeValue);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getWithdrawConfigList", params, callback);
    }

    public static void getWithdrawWidgetsConfig(String extra, ResponseCallback<String> callback) {
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("", extra);
        params.put("typeValue", 1);
        postRequest(apiUrl, "getWithdrawWidgetsConfig", params, callback);
    }

    public static void getServerTime(ResponseCallback callback) {
        // Sends no parameter map and bypasses the traceId queue.
        ApiClient.postWithRetry(apiUrl, "getServerTime", null, callback);
    }

    /**
     * @param awardVal 奖励值
     */
    public static void award(String appId, String extra, String awardVal, ResponseCallback<String> callback) {
        // Shortcut for awardWithType with type 1.
        awardWithType(appId, extra, awardVal, "", 1, callback);
    }

    /**
     * @param awardVal 奖励值
     * @param typeVal  奖励类别
     */
    public static void awardWithType(String appId, String extra, String awardVal, String secondExtra, int typeVal, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardVal);
        params.put("", extra);
        params.put("", secondExtra);
        params.put("typeValue", typeVal);
        postRequest(apiUrl, "", params, callback);
    }

    public static void doGoldAward(String appId, String extra, String awardValue, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("", extra);
        postRequest(apiUrl, "doGoldAward", params, callback);
    }

    public static void doGoldConsume(String appId, String extra, String awardValue, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("", extra);
        postRequest(apiUrl, "doGoldConsume", params, callback);
    }

    /**
     * @param appId   渠道分配唯一id
     * @param gvalue  用户有价值金币
     * @param inValue 预付款
     * @param grade   档位，小于0时不上传
     */
    public static void doWithdrawApply(String appId, String gvalue, String extra, String inValue, String secondExtra, String thirdExtra, int grade, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("gvalue", gvalue);
        params.put("", extra);
        params.put("inValue", inValue);
        params.put("", secondExtra);
        params.put("", thirdExtra);
        params.put("sdkVersionCode", 481);
        if (grade >= 0) {
            params.put("grade", grade);
        }
        postRequest(apiUrl, "doWithdrawApply", params, callback);
    }

    public static void doWithdrawApplyByThere(String extra, String income, String secondExtra, String thirdExtra, int grade, int withdrawType, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", extra);
        params.put("income", income);
        params.put("", secondExtra);
        params.put("", thirdExtra);
        // Unlike doWithdrawApply, grade is sent whatever its sign.
        params.put("grade", grade);
        params.put("withdrawType", withdrawType);
        postRequest(apiUrl, "doWithdrawApplyByThere", params, callback);
    }

    /**
     * @param appId           渠道分配唯一id
     * @param wechatHeadImgurl 头像
     * @param wechatNickname   微信昵称
     * @param wechatOpenId     微信openid
     * @param wechatUnionId    微信unionid
     */
    public static void doBindingUser(String appId, String originGoldValue, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId, int extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("originGoldValue", originGoldValue);
        params.put("wechatHeadImgurl", wechatHeadImgurl);
        params.put("wechatNickname", wechatNickname);
        params.put("wechatOpenId", wechatOpenId);
        params.put("wechatUnionId", wechatUnionId);
        params.put("", extra);
        postRequest(apiUrl, "doBindingUser", params, callback);
    }

    /**
     * @param awardValue 奖励值，大于0时才上传
     * @param configId   配置id，大于0时才上传
     */
    public static void doRedPacketAward(String extra, String awardValue, int configId, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        if (DeviceUtils.toFloat(awardValue) > 0) {
            params.put("awardValue", awardValue);
        }
        if (configId > 0) {
            params.put("configId", configId);
        }
        params.put("", extra);
        // Goes through sendOrQueue with isAsync false instead of postRequest; if no traceId exists
        // yet, that flag is stored in the queued task too.
        sendOrQueue(apiUrl, "doRedPacketAward", false, params, callback);
    }

    public static void doRedPacketAwardByThere(String extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", extra);
        postRequest(apiUrl, "doRedPacketAwardByThere", params, callback);
    }

    public static void doCommonLoginHis(ResponseCallback<String> callback) {
        String userId = "";
        // Without logged-in user info, userId stays empty.
        if(UserInfoManager.getInstance().getUserInfo() != null){
            userId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        // Coordinates are boxed Doubles and go into the map exactly as LocationHelper returns
        // them.
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String province = LocationHelper.getInstance().getAdminArea();
        String locality = LocationHelper.getInstance().getLocality();
        String addressLine = LocationHelper.getInstance().getAddressLine();
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("androidID", DeviceUtils.getAndroidId(context));
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("installedList", "no_need");
        params.put("isRoot", DeviceUtils.isRooted() ? "1" : "0");
        params.put("", userId);
        params.put("traceId", ApiClient.traceId);
        params.put("appPackageName", context.getPackageName());
        params.put("appReqType", "android");  // 请求类型(android)
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));// 版本编号
        params.put("appVersionName", DeviceUtils.getVersionName(context));
        params.put("channel", channel);
        params.put("city", locality);
        params.put("highScreen", String.valueOf(ScreenUtils.screenHeight));
        params.put("imei", DeviceUtils.getImei(context));// 设备id
        params.put("internetType", NetworkUtils.getNetworkType(context));
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // Read once and sent under both mac and wifiMac.
        String mac = DeviceUtils.getMacAddress(context);
        params.put("mac", mac);
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("position", addressLine);
        params.put("province", province);
        params.put("sdkVersionCode", 481);// 版本编号
        params.put("sdkVersionName", "cleaner_4.8.1_6558");
        params.put("systemLang", DeviceUtils.getLocaleString());
        params.put("systemVersion", DeviceUtils.getAndroidVersion());
        params.put("wideScreen", String.valueOf(ScreenUtils.screenWidth));
        params.put("wifiMac", mac);

        // Optional fields are added only when non-empty, so a missing machine id or Wi-Fi name
        // produces no key at all.
        String machineId = MachineUtils.getMachineId(context);
        if (!TextUtils.isEmpty(machineId)) {
            params.put("", machineId);
        }
        String wifiName = DeviceUtils.getWifiSsid(context);
        if (!TextUtils.isEmpty(wifiName)) {
            params.put("wifiName", wifiName);
        }
        postRequest(apiUrl, "doCommonLoginHis", params, callback);
    }

    public static void doFeedbackInfo(String extra, String feedBackType, String phoneMsg, String question, String imgUrl, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", extra);
        params.put("feedBackType", feedBackType);
        params.put("phoneMsg", phoneMsg);
        params.put("questionStr", question);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionName", "cleaner_4.8.1_6558");
        params.put("imgUrl", imgUrl);
        postRequest(apiUrl, "doFeedbackInfo", params, callback);
    }

    public static void doDelBindUser(ResponseCallback<String> callback){
        // When isDevEnvironment reports true, the callback fails with code -1 and nothing is sent;
        // with a null callback the call just returns.
        if(isDevEnvironment()){
            if(callback != null){
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "doDelBindUser", params, callback);
    }

    /**
     * 活动抽奖
     * @param activityId 活动ID
     * @param adDraw  是否广告抽奖
     */
    public static void doDraw(int activityId, boolean adDraw, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("adDraw", adDraw);
        postRequest(apiUrl, "draw/doDraw", params, callback);
    }

    /**
     * 获得抽奖活动配置信息
     */
    public static void getPrizeConfig(int activityId, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        postRequest(apiUrl, "draw/getPrizeConfig", params, callback);
    }

    /**
     * 获得抽奖消息
     */
    public static void getPrizeMsgList(int activityId, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        postRequest(apiUrl, "draw/getPrizeMsgList", params, callback);
    }

    /**
     * 增加抽奖机会
     */
    public static void addChange(int activityId, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("changeType", 1);
        postRequest(apiUrl, "draw/addChange", params, callback);
    }

    /**
     * 获得抽奖进度
     */
    public static void getProgress(int activityId, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "draw/getProgress", params, callback);
    }

    public static void getChangeCount(int activityId, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "draw/getChangeCount", params, callback);
    }

    /**
     * 活动打卡
     * @param activityId 活动ID
     */
    public static void doCheckIn(int activityId, int extra, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", extra);
        postRequest(apiUrl, "draw/doCheckIn", params, callback);
    }

    /**
     * 获得打卡信息
     */
    public static void getCheckInConfig(int activityId, ResponseCallback<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "draw/getCheckInConfig", params, callback);
    }

    public static void getJsonParam(String appId, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // Like getInitInfo, this posts directly with retry and does not wait for a traceId.
        ApiClient.postWithRetry(apiUrl, "getJsonParam", params, callback);
    }

    public static void getPayAppConfigInfo(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        ApiClient.postWithRetry(apiUrl, "getPayAppConfigInfo", params, callback);
    }

    public static void doUserAccountInfoBind(String cpAppUserId, String phoneNum, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("cpAppUserId", cpAppUserId);
        params.put("phoneNum", phoneNum);
        postRequest(apiUrl, "doUserAccountInfoBind", params, callback);
    }

    public static void reportUserActiveValue(String extra, int value, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("", extra);
        params.put("value", value);
        postRequest(apiUrl, "reportUserActiveValue", params, callback);
    }

    public static void getUserActiveValue(String extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("", extra);
        postRequest(apiUrl, "getUserActiveValue", params, callback);
    }

    public static void reportAdvertiserInfo(AdInfo adInfo, ResponseCallback<String> callback) {
        // Starts from the map that adInfo.toMap() returns; appId and appUserId are written after
        // it, so they replace any entries with the same names.
        Map<String, Object> params = adInfo.toMap();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "reportAdvertiserInfo", params, callback);
    }

    public static void doUpdateCheckIn(ResponseCallback<String> callback) {
        // Same guard as doDelBindUser: no request is made while isDevEnvironment is true.
        if(isDevEnvironment()){
            if(callback != null){
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "doUpdateCheckIn", params, callback);
    }

    public static void getDrawConfig(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "draw/getConfig", params, callback);
    }

    /**
     * @param abTest 不为空时带入AB测试值
     */
    public static void getPayOldClientConfig(String abTest, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        postRequest(apiUrl, "getPayOldClientConfig", params, callback);
    }

    public static void listPayWithdrawConfigList(String appId, String extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", extra);
        params.put("typeValue", 3);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "listPayWithdrawConfigList", params, callback);
    }

    /**
     * 获取红包配置
     */
    public static void getRedPacketConfigList(String appId, String extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", extra);
        params.put("typeValue", 2);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "getRedPacketConfigList", params, callback);
    }

    /**
     * 获取系统用户信息
     */
    public static void getSysUserInfo(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "getSysUserInfo", params, callback);
    }

    public static void getUserRedPacketInfo(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "getUserRedPacketInfo", params, callback);
    }

    public static void getPayPlanScene(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        // Sent directly with retry, bypassing the traceId queue.
        ApiClient.postWithRetry(apiUrl, "getPayPlanScene", params, callback);
    }

    public static void getPayWithdrawDetails(String orderId, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // Carries only orderId, without appId or appUserId.
        params.put("orderId", orderId);
        postRequest(apiUrl, "getPayWithdrawDetails", params, callback);
    }

    public static void getListPayCostConfig(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getListPayCostConfig", params, callback);
    }

    public static void doCostAward(String extra, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", extra);
        postRequest(apiUrl, "doCostAward", params, callback);
    }

    /**
     * goldVoice travels only inside the encrypted JSON, under the key gold, not as a plain field.
     */
    public static void handleCommonUserGold(int goldVoice, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject obj = new JSONObject();
            obj.put("appUserId", getAppUserId());
            obj.put("gold", goldVoice);
            obj.put("timestamp", System.currentTimeMillis());
            // The timestamp makes each payload unique; if encryption throws, the request still
            // goes out without encryptStr.
            String encryptStr = CryptoUtils.encrypt(obj.toString(), "", "");
            params.put("encryptStr", encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "handleCommonUserGold", params, callback);
    }

    public static void clearCommonUserGoldCoin(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiUrl, "clearCommonUserGoldCoin", params, callback);
    }

    public static void getCommonUserGold(ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "getCommonUserGold", params, callback);
    }

    public static void getCommonUserNum(String numType, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("numType", numType);
        postRequest(apiUrl, "getCommonUserNum", params, callback);
    }

    /**
     * numType and num are sent only inside encryptStr, so if encryption fails the server receives
     * neither.
     */
    public static void handleCommonUserNum(String numType, double num, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject obj = new JSONObject();
            obj.put("appUserId", getAppUserId());
            obj.put("numType", numType);
            obj.put("num", num);
            obj.put("timestamp", System.currentTimeMillis());
            String encryptStr = CryptoUtils.encrypt(obj.toString(), "", "");
            params.put("encryptStr", encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 481);
        postRequest(apiUrl, "handleCommonUserNum", params, callback);
    }

    /**
     * Most request methods end here; it only fixes isAsync to true before handing over to
     * sendOrQueue.
     */
    private static void postRequest(String apiUrl, String method, Map<String, Object> params, ResponseCallback<String> callback) {
        sendOrQueue(apiUrl, method, true, params, callback);
    }

    private static void sendOrQueue(String apiUrl, String method, boolean isAsync, Map<String, Object> params, ResponseCallback<String> callback) {
        // 还没有traceId时先缓存请求，等用户信息上报成功后再发送
        if (TextUtils.isEmpty(ApiClient.traceId)) {
            // The tag joins URL and api name, for example apiUrl followed by getSysUserInfo.
            String tag = apiUrl + method;
            ApiClient.RequestTask req = new ApiClient.RequestTask(tag, method, params, isAsync, callback);
            pendingRequests.add(req);

            // When AppStatementHelper.suppressed is set, queuing also starts the user-info upload
            // that will supply the traceId; otherwise the request waits for some other caller of
            // uploadCommonUserInfo.
            if (AppStatementHelper.suppressed) {
                uploadCommonUserInfo(null);
            }
        } else {
            // With a traceId present, the request is sent straight away using the caller's isAsync
            // flag.
            ApiClient.postWithOptionalRetry(apiUrl, method, isAsync, params, callback);
        }
    }

    /**
     * Registers the device and obtains ApiClient.traceId, which unblocks the pending queue; a call
     * made while another upload is in flight returns without invoking its callback.
     */
    public static void uploadCommonUserInfo(final ResponseCallback<String> callback) {
        if (commonInfoUploading) {
            return;
        }
        commonInfoUploading = true;
        Map<String, Object> params = new HashMap<>();
        Context context = ActivityStack.getApplication();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("androidID", DeviceUtils.getAndroidId(context));
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("appUserId", RemoteApi.getAppUserId());
        params.put("appPackageName", context.getPackageName());
        params.put("imei", DeviceUtils.getImei(context));
        params.put("systemVersion", DeviceUtils.getAndroidVersion());
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("sdkVersionCode", 481);
        // Sent with isAsync false straight through ApiClient, so this call itself is never queued.
        ApiClient.postWithOptionalRetry(apiUrl, "doCommonUserInfo", false, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                // Cleared before parsing, so even a malformed reply allows a later upload attempt.
                commonInfoUploading = false;
                try {
                    JSONObject resObj = new JSONObject(msg);
                    // optString yields an empty string when traceId is missing, which leaves the
                    // queue untouched and keeps later requests queuing.
                    ApiClient.traceId = resObj.optString("traceId");
                    boolean isAdMatch = resObj.optBoolean("isMatched");
                    String matchedChannel = resObj.optString("channel");
                    String dataPlatform = resObj.optString("adPlatform");
                    String adChannel = resObj.optString("adChannel");
                    String unionSite = resObj.optString("unionSite");

                    // 保存渠道信息
                    ChannelManager.saveChannelInfo(matchedChannel, adChannel, dataPlatform, unionSite);

                    AdConfigHelper.getInstance().fetchAdConfig(isAdMatch);

                    // 处理缓存请求
                    if (!TextUtils.isEmpty(ApiClient.traceId)) {
                        // Drains in insertion order; each task whose params already hold a traceId
                        // key, as doDotAction and doCommonLoginHis do, gets the new id before
                        // ApiClient.enqueue.
                        while (true) {
                            ApiClient.RequestTask r = pendingRequests.poll();
                            if (r == null) {
                                break;
                            }
                            Map<String, Object> ps = r.getParams();
                            if (ps != null) {
                                String key = "traceId";
                                if (ps.containsKey(key)) {
                                    ps.put(key, ApiClient.traceId);
                                }
                            }
                            ApiClient.enqueue(r);
                        }
                        // Runs after the drain; since traceId is now set, doCommonLoginHis is sent
                        // directly rather than queued.
                        AppConfigManager.fetchUserInfo();
                        RemoteApi.doCommonLoginHis(null);
                    }
                } catch (JSONException e) {
                    // On a parse error the queue is left as it was, but the caller's callback
                    // still receives onSuccess with the raw message.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure leaves traceId and the queue unchanged, so queued requests wait for
                // the next upload.
                commonInfoUploading = false;
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * Wraps the given sources in a MultiSourceCollector; no request is made.
     */
    public static <T> MultiSourceCollector collectSources(Source<T>... sources) {
        return new MultiSourceCollector<>(sources);
    }

    /**
     * 获取COS签名
     */
    public static HttpResponse getCosSign() {
        // Returns null before a traceId exists instead of queuing, because a queued request could
        // not produce the synchronous return value.
        if(TextUtils.isEmpty(ApiClient.traceId)){
            return null;
        }
        String method = "getCosSign";
        HashMap<String, Object> params = new HashMap<>();
        return ApiClient.sendSync(apiUrl, method, params);
    }

    public static boolean isDevEnvironment(){
        // Compares the current apiUrl with the dev base URL, so the answer reflects whatever init
        // or an override last set.
        return devBaseUrl.equals(apiUrl);
    }

    public static void postWithBasePrefix(String url, String method, Map<String, Object> params,
                                          ResponseCallback<String> callback) {
        // Uses baseUrlPrefix rather than apiUrl, so urlSuffix is not included; the request then
        // goes through the normal traceId queue.
        url = baseUrlPrefix + url;
        postRequest(url, method, params, callback);
    }
}
