/*
 * Reports one ad tracking event, described by an SdkConfig2, to three sinks: the remote dot
 * endpoint through RemoteApi, the Sensors tracker and a Umeng event. reportAdDot is the entry
 * point. It resolves a matching ad-config id into the config's user id, builds the remote
 * EventParams, logs a local validation report, sends the request, then hands off to the Sensors
 * and Umeng builders. The action code from getAppKey selects the event name in each sink. The
 * other SdkConfig2 getters carry ad fields whose meaning is given by the labels printed in
 * logDotResult. The config is mutated by setUserId and is also read later by the asynchronous
 * failure callback.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.lib.sensors.SaAdDotBuilder;
import com.lib.sensors.SensorsTracker;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomString;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.SdkConfig2;
import app.ad.interfaces.AdConfigHelper;
import new_.double_.base.ActivityStack;
import new_.double_.umeng.UmengEvent;

import java.util.List;

/**
 * 广告埋点辅助类
 */

public class AdDotHelper {

    private static final String HELPER_TAG = "ToSdkDotHelper";
    /**
     * Log tag for every validation report that logDotResult writes, whether at info or error
     * level.
     */
    private static final String DOT_TAG = "AdDot";

    /**
     * Delegates to RandomString.randomString with argument 16 and returns its result unchanged.
     */
    public static String generateTraceId() {
        return RandomString.randomString(16);
    }

    /**
     * A null config is ignored. Otherwise everything runs synchronously except the remote send,
     * whose failure callback logs a second report later. setUserId must run before EventParams is
     * built, so that param13, the log and the Sensors adPosPlan all see the matched config id.
     */
    public static void reportAdDot(final SdkConfig2 config) {
        if (config == null) {
            return;
        }
        // Request and request-failure codes (9000000038 and 9000000040, as named in
        // getAdActionName) are dropped entirely when MachineUtils.canReport returns false for the
        // current application. Every other code skips this check.
        if ((TextUtils.equals("9000000038", config.getAppKey())
                || TextUtils.equals("9000000040", config.getAppKey()))
                && !MachineUtils.canReport(ActivityStack.getApplication())) {
            return;
        }

        // The user id is overwritten even when nothing matches, so any earlier value becomes null
        // in that case.
        String adId = findMatchedAdId(config);
        config.setUserId(adId);

        // The event id is the action code, and the params carry the same getters that logDotResult
        // labels, for example param2 adType, param11 adTraceId and param13 adConfigId. Params 5, 9
        // and 10 are not set.
        EventParams eventParams = new EventParams.Builder()
                .setEventId(config.getAppKey())
                .setParam1(config.getVersion())
                .setParam2(config.getTimeout())
                .setParam3(config.getAndroidId())
                .setParam4(config.getModel())
                .setParam6(config.getBrand())
                .setParam7(config.getPackageName())
                .setParam8(config.getManufacturer())
                .setParam11(config.getAppId())
                .setParam12(config.getImei())
                .setParam13(config.getUserId())
                .setParam14(config.getOaid())
                .setParam15(config.getSdkVersion())
                .setParam16(config.getOsVersion())
                .setParam17(config.getChannel())
                .setParam18(config.getHeight())
                .setParam19(config.getWidth())
                .build();

        // The report is logged before sending, with requestDotError false. A failed send produces
        // a second report for the same config object.
        logDotResult(false, config);
        RemoteApi.doDotAction("", eventParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only failure is logged. Because the callback captures the same config instance,
                // this report reflects its state at callback time rather than at send time.
                logDotResult(true, config);
            }
        });

        // The Sensors dot is built for every code but tracked only when buildSaAdDot set an event
        // name, which happens for codes 9000000038 through 9000000042. TextUtils.isEmpty treats
        // null and empty alike.
        SaAdDotBuilder.SaAdDot saAdDot = buildSaAdDot(config);
        if (!TextUtils.isEmpty(saAdDot.getEventName())) {
            SensorsTracker.getInstance().trackAdEvent(saAdDot);
        }

        // Umeng tracking runs last and filters codes with its own table inside trackAdDot.
        trackAdDot(config);
    }

    /**
     * True only for the request and request-failure codes. logDotResult uses it to require empty
     * source fields when a platform is set.
     */
    private static boolean isPlatformRequestAction(String action) {
        if (action == null)
            return false;
        switch (action) {
            case "9000000038":
            case "9000000040":
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the success, show, click and close codes, as named in getAdActionName. For these,
     * logDotResult checks the source fields and prints adEcpmLevel even when a platform is set.
     */
    private static boolean isTrackedEvent(String event) {
        if (event == null) return false;
        switch (event) {
            case "9000000039":
            case "9000000041":
            case "9000000042":
            case "9000000043":
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks up configs by scene id (getImei, labelled adSceneId) and returns the id of the first
     * entry whose new-user or old-user ad id matches. It returns null for a null config, an empty
     * scene id, a null or empty list, or no match.
     */
    private static String findMatchedAdId(SdkConfig2 sdkConfig2) {
        if (sdkConfig2 == null) return null;

        String scenesId = sdkConfig2.getImei();
        if (TextUtils.isEmpty(scenesId)) {
            return null;
        }

        List<AdsConfig> adsConfigList = AdConfigHelper.getInstance().loadAdConfigList(scenesId);
        if (adsConfigList != null && adsConfigList.size() > 0) {
            for (AdsConfig adsConfig : adsConfigList) {
                // Null entries in the loaded list are skipped rather than ending the search.
                if (adsConfig == null) {
                    continue;
                }
                String id = adsConfig.getId();
                String adsPlatform = adsConfig.getAdsPlatform();
                String newUserAdsId = adsConfig.getNewUserAdsId();
                String oldUserAdsId = adsConfig.getOldUserAdsId();
                // Entries with adsPlatform "1" match only when the config's platform (getBrand) is
                // "2", comparing the platform ad id (getPackageName). Example: brand "2",
                // packageName "p1" and an entry with newUserAdsId "p1" return that entry's id.
                if ("1".equals(adsPlatform)) {
                    if (!"2".equals(sdkConfig2.getBrand())) {
                        continue;
                    }
                    String packageName = sdkConfig2.getPackageName();
                    if (!TextUtils.isEmpty(packageName) && (packageName.equals(newUserAdsId) || packageName.equals(oldUserAdsId))) {
                        return id;
                    }
                } else {
                    // All other entries match only when no platform is set, and they compare the
                    // source ad id (getManufacturer) instead. A config whose platform is neither
                    // empty nor "2" is skipped by both branches, so it matches no entry.
                    if (!TextUtils.isEmpty(sdkConfig2.getBrand())) {
                        continue;
                    }
                    String manufacturer = sdkConfig2.getManufacturer();
                    if (!TextUtils.isEmpty(manufacturer) && (manufacturer.equals(newUserAdsId) || manufacturer.equals(oldUserAdsId))) {
                        return id;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a multi-line labelled report of the event fields and collects validation errors; it
     * returns at once when logging is disabled. adTraceId and adAction are printed
     * unconditionally, and the other fields only when their conditions hold. The report goes to
     * info only when validation passes and the send did not fail, and to error otherwise.
     */
    private static void logDotResult(final boolean requestDotError, SdkConfig2 sdkConfig2) {
        if (!LogUtils.isEnabled()) return;

        StringBuilder errorDetail = new StringBuilder();
        StringBuilder result = new StringBuilder();
        result.append("\n-------------------------------------------------------------------------------------\n");

        boolean isInvalid = false;// 是否上报不合规则数据
        // adType
        String adFormatName = getAdFormatName(sdkConfig2.getTimeout());
        if (TextUtils.isEmpty(sdkConfig2.getTimeout())) {
            errorDetail.append("\n");
            errorDetail.append("adType不能为空");
            isInvalid = true;
        } else if (TextUtils.isEmpty(adFormatName)) {
            errorDetail.append("\n");
            errorDetail.append("无法匹配adType");
            isInvalid = true;
        }
        if (!TextUtils.isEmpty(sdkConfig2.getTimeout())) {
            result.append("adType(广告类型#b2)：");
            result.append(sdkConfig2.getTimeout());
            result.append("(");
            result.append(adFormatName);
            result.append(")");
        }
        // adTraceId
        if (TextUtils.isEmpty(sdkConfig2.getAppId())) {
            errorDetail.append("\n");
            errorDetail.append("广告追踪Id不能为空");
            isInvalid = true;
        }
        result.append("\n");
        result.append("adTraceId(广告追踪Id#b11)：");
        result.append(sdkConfig2.getAppId());
        // adSceneId
        if (!TextUtils.isEmpty(sdkConfig2.getImei())) {
            result.append("\n");
            result.append("adSceneId(广告场景Id#b12)：");
            result.append(sdkConfig2.getImei());
        }
        // adScene
        if (!TextUtils.isEmpty(sdkConfig2.getModel())) {
            result.append("\n");
            result.append("adScene(广告使用场景#b4)：");
            result.append(sdkConfig2.getModel());
        }
        // adAction
        String adActionName = getAdActionName(sdkConfig2.getAppKey());
        if (TextUtils.isEmpty(sdkConfig2.getAppKey())) {
            errorDetail.append("\n");
            errorDetail.append("adAction不能为空");
            isInvalid = true;
        } else if (TextUtils.isEmpty(adActionName)) {
            errorDetail.append("\n");
            errorDetail.append("无法匹配adAction");
            isInvalid = true;
        }
        result.append("\n");
        result.append("adAction(广告行为#eventId)：");
        result.append(sdkConfig2.getAppKey());
        result.append("(");
        result.append(adActionName);
        result.append(")");
        // adPlatform
        boolean isContainsPlatform = !TextUtils.isEmpty(sdkConfig2.getBrand());
        if (isContainsPlatform) {
            String platformName = getPlatformName(sdkConfig2.getBrand());
            if (TextUtils.isEmpty(platformName)) {
                errorDetail.append("\n");
                errorDetail.append("无法匹配adPlatform");
                isInvalid = true;
            }
            result.append("\n");
            result.append("adPlatform(聚合平台#b6)：");
            result.append(sdkConfig2.getBrand());
            result.append("(");
            result.append(platformName);
            result.append(")");
            // adPlatformAdId
            if (TextUtils.isEmpty(sdkConfig2.getPackageName())) {
                errorDetail.append("\n");
                errorDetail.append("adPlatformAdId不能为空");
                isInvalid = true;
            }
            result.append("\n");
            result.append("adPlatformAdId(聚合平台广告位Id#b7)：");
            result.append(sdkConfig2.getPackageName());
        }

        // For request and request-failure codes sent through a platform, the messages state that
        // the source cannot be known yet, so adSource and adSourceAdId must be empty.
        if (isContainsPlatform && isPlatformRequestAction(sdkConfig2.getAppKey())) {
            if (!TextUtils.isEmpty(sdkConfig2.getVersion())) {
                errorDetail.append("\n");
                errorDetail.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
                isInvalid = true;
            }
            if (!TextUtils.isEmpty(sdkConfig2.getManufacturer())) {
                errorDetail.append("\n");
                errorDetail.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
                isInvalid = true;
            }
        }

        // The source fields are required when there is no platform, or for tracked events even
        // with one. Example: brand "2" with code 9000000039 requires both fields, while brand "2"
        // with 9000000044 skips this block.
        if (!isContainsPlatform || isTrackedEvent(sdkConfig2.getAppKey())) {
            // adSource
            String adSourceName = getAdSourceName(sdkConfig2.getVersion());
            if (TextUtils.isEmpty(sdkConfig2.getVersion())) {
                errorDetail.append("\n");
                errorDetail.append("adSource不能为空");
                isInvalid = true;
            } else if (TextUtils.isEmpty(adSourceName)) {
                errorDetail.append("\n");
                errorDetail.append("adSource为未知广告源");
                isInvalid = true;
            }
            result.append("\n");
            result.append("adSource(广告源#b1)：");
            result.append(sdkConfig2.getVersion());
            result.append("(");
            result.append(getAdSourceName(sdkConfig2.getVersion()));
            result.append(")");
            // adSourceAdId
            if (TextUtils.isEmpty(sdkConfig2.getManufacturer())) {
                errorDetail.append("\n");
                errorDetail.append("adSourceAdId未设置");
                isInvalid = true;
            }
            result.append("\n");
            result.append("adSourceAdId(广告源广告Id#b8)：");
            result.append(sdkConfig2.getManufacturer());
        }

        // adLoadingTime
        if (!TextUtils.isEmpty(sdkConfig2.getChannel())) {
            result.append("\n");
            result.append("adLoadingTime(广告加载耗时#b17)：");
            result.append(sdkConfig2.getChannel());
            result.append("(毫秒)");
        }

        // adEcpmLevel
        if (isContainsPlatform && isTrackedEvent(sdkConfig2.getAppKey())) {
            result.append("\n");
            result.append("adEcpmLevel(广告瀑布流排序#b18)：");
            result.append(sdkConfig2.getWidth());
        }

        // adEcpm
        if (sdkConfig2.getHeight() != 0) {
            result.append("\n");
            result.append("adEcpm(广告ECPM#b19)：");
            result.append(sdkConfig2.getHeight());
        }

        // adContentType
        if (!TextUtils.isEmpty(sdkConfig2.getAndroidId())) {
            result.append("\n");
            result.append("adContentType(广告内容类型#b3)：");
            result.append(sdkConfig2.getAndroidId());
        }

        // adPlatformErrorCode
        if (!TextUtils.isEmpty(sdkConfig2.getSdkVersion())) {
            result.append("\n");
            result.append("adPlatformErrorCode(聚合平台错误码#b15)：");
            result.append(sdkConfig2.getSdkVersion());
        }

        // adSourceErrorCode
        if (!TextUtils.isEmpty(sdkConfig2.getOsVersion())) {
            result.append("\n");
            result.append("adSourceErrorCode(广告源错误码#b16)：");
            result.append(sdkConfig2.getOsVersion());
        }

        // adConfigId
        if (!TextUtils.isEmpty(sdkConfig2.getUserId())) {
            result.append("\n");
            result.append("adConfigId(广告配置id#b13)：");
            result.append(sdkConfig2.getUserId());
        }

        // 广告配置错误事件视为校验通过
        if ("9000000075".equals(sdkConfig2.getAppKey())) {
            // This clears only the local verdict; a failed send still routes the report to error
            // level.
            isInvalid = false;
        }
        result.append("\n");
        result.append("参数本地校验：");
        result.append(isInvalid ? "不通过" : "通过");
        // No newline precedes this reason, so it is joined onto the last collected error line, or
        // follows the heading directly when there are none.
        if (requestDotError) {
            errorDetail.append("服务器接收失败");
        }
        if (isInvalid || requestDotError) {
            result.append("\n");
            result.append("失败原因如下：");
            result.append(errorDetail);
        }
        result.append("\n-------------------------------------------------------------------------------------\n");
        if (!isInvalid && !requestDotError) {
            LogUtils.info(DOT_TAG, result);
        } else {
            LogUtils.error(DOT_TAG, result);
        }
    }

    /**
     * Maps action codes to display names. A null or unknown code yields an empty string, which
     * logDotResult reports as unmatched.
     */
    private static String getAdActionName(String appKey) {
        if (appKey == null)
            return "";
        switch (appKey) {
            case "9000000038":
                return "广告请求";
            case "9000000039":
                return "广告请求成功";
            case "9000000040":
                return "广告请求失败";
            case "9000000041":
                return "广告展示";
            case "9000000042":
                return "广告点击";
            case "9000000043":
                return "广告关闭";
            case "9000000044":
                return "广告下载开始";
            case "9000000045":
                return "广告下载完成";
            case "9000000046":
                return "广告安装完成";
            case "9000000075":
                return "广告配置错误";
            default:
                return "";
        }
    }

    /**
     * Only codes "10" through "15" have format names; anything else gives an empty string.
     */
    private static String getAdFormatName(String adType) {
        if (adType == null)
            return "";
        switch (adType) {
            case "10":
                return "闪屏";
            case "11":
                return "原生信息流";
            case "12":
                return "Banner";
            case "13":
                return "插屏";
            case "14":
                return "激励视频";
            case "15":
                return "Draw视频";
            default:
                return "";
        }
    }

    /**
     * Only "2" resolves to a name; any other platform code counts as unmatched in the report.
     */
    private static String getPlatformName(String platform) {
        if (platform == null)
            return "";
        switch (platform) {
            case "2":
                return "TOPON";
            default:
                return "";
        }
    }

    /**
     * Null or unlisted source codes give an empty string, which logDotResult reports as an unknown
     * source.
     */
    private static String getAdSourceName(String adSource) {
        if (adSource == null)
            return "";

        switch (adSource) {
            case "28":
                return "KS";
            case "8":
                return "GDT";
            case "21":
                return "APPNEXT";
            case "22":
                return "BAIDU";
            case "23":
                return "NEND";
            case "24":
                return "MAIO";
            case "25":
                return "STARTAPP";
            case "26":
                return "SUPERAWESOME";
            case "36":
                return "OGURY";
            case "1":
                return "FACEBOOK";
            case "3":
                return "INMOBI";
            case "4":
                return "FLURRY";
            case "5":
                return "APPLOVIN";
            case "6":
                return "MINTEGRAL";
            case "7":
                return "MOPUB";
            case "9":
                return "CHARTBOOST";
            case "10":
                return "TAPJOY";
            case "11":
                return "IRONSOURCE";
            case "12":
                return "UNITYADS";
            case "13":
                return "VUNGLE";
            case "14":
                return "ADCOLONY";
            case "2":
                return "ADMOB";
            case "15":
                return "TT";
            case "35":
                return "TOPON_PUSH";
            case "29":
                return "SIGMOB";
            case "16":
                return "UNIPLAY";
            case "17":
                return "ONEWAY";
            case "19":
                return "JSY";
            default:
                return "";
        }
    }

    /**
     * String.valueOf turns a null code into "null", which falls to default and leaves no event
     * name, so reportAdDot skips tracking. Success and failure both use adResponse, with the
     * failure marked unsucceeded.
     */
    private static SaAdDotBuilder.SaAdDot buildSaAdDot(final SdkConfig2 sdkConfig2) {
        SaAdDotBuilder saAdDotBuilder = new SaAdDotBuilder();
        switch (String.valueOf(sdkConfig2.getAppKey())) {
            case "9000000042":
                saAdDotBuilder.eventName("adClick");
                break;
            case "9000000041":
                saAdDotBuilder.eventName("adExposure");
                break;
            case "9000000038":
                saAdDotBuilder.eventName("adRequest");
                break;
            case "9000000039":
                saAdDotBuilder.eventName("adResponse");
                break;
            case "9000000040":
                saAdDotBuilder.eventName("adResponse");
                saAdDotBuilder.isSucceed(false);
                // Joins the platform and source error codes (getSdkVersion and getOsVersion) with
                // '#', for example "P1#S2". A null part becomes the text "null".
                saAdDotBuilder.errorDetail(sdkConfig2.getSdkVersion() + "#" + sdkConfig2.getOsVersion());
                break;
            default:
                break;
        }

        // Set for every code. The Sensors names differ from the report labels: adPlatform receives
        // the source code (getVersion), and adId receives the source ad id.
        saAdDotBuilder
                .adPlatform(sdkConfig2.getVersion())
                .adId(sdkConfig2.getManufacturer())
                .adTraceId(sdkConfig2.getAppId())
                .adIdThird(sdkConfig2.getPackageName())
                .adPrice(sdkConfig2.getHeight())
                .adIndex(sdkConfig2.getWidth())
                .adPosPlan(sdkConfig2.getUserId())
                .adPosSceneName(sdkConfig2.getImei())
                .adPosType(sdkConfig2.getTimeout())
                .posId(sdkConfig2.getModel());

        return saAdDotBuilder.build();
    }

    /**
     * Sends a Umeng event for six codes only, including the config-error code 9000000075, which
     * the Sensors path ignores. Any other code sends nothing.
     */
    private static void trackAdDot(final SdkConfig2 sdkConfig) {
        String adEvent = null;
        switch (String.valueOf(sdkConfig.getAppKey())) {
            case "9000000042":
                adEvent = "AD_CLICK";
                break;
            case "9000000041":
                adEvent = "AD_SHOW";
                break;
            case "9000000038":
                adEvent = "AD_REQUEST";
                break;
            case "9000000039":
                adEvent = "AD_LOAD_SUCCEED";
                break;
            case "9000000040":
                adEvent = "AD_LOAD_FAILED";
                break;
            case "9000000075":
                adEvent = "AD_NO_MATCH_CONFIG";
                break;
            default:
                break;
        }

        // adEvent is still null for unlisted codes, and isEmpty filters them out.
        if (!TextUtils.isEmpty(adEvent)) {
            UmengEvent.create(adEvent)
                    .put("adType", sdkConfig.getTimeout())
                    .put("adSceneId", sdkConfig.getImei())
                    .put("adUseScene", sdkConfig.getModel())
                    .put("adPlatform", sdkConfig.getBrand())
                    .put("adPlatformAdId", sdkConfig.getPackageName())
                    .put("adSource", sdkConfig.getVersion())
                    .put("adSourceAdId", sdkConfig.getManufacturer())
                    .put("adPlatformErrorCode", sdkConfig.getSdkVersion())
                    .put("adSourceErrorCode", sdkConfig.getOsVersion())
                    .send();
        }
    }
}
