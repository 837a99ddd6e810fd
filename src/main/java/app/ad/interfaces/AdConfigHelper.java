/*
 * Resolves per-scene ad configuration from a local preference store and refreshes that store from
 * the server. A scene's stored value is a JSON array of ad configs; if its first entry's "b5"
 * field names another scene with configs, that list is used instead and the scene is marked
 * enabled. Parsed non-empty lists go into an LRU cache of 20 scenes. A successful fetch clears the
 * store, cache and enabled map, then rewrites one preference per top-level key of the response. A
 * lookup that finds nothing triggers a refetch only after a failed fetch and at least a minute
 * since the last fetch began.
 */
package app.ad.interfaces;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

    public static final String TAG = "AdConfigHelper";
    /**
     * Holds only non-empty lists, so scenes with no config are re-read from preferences on every
     * lookup; fetchAdConfig evicts it all.
     */
    private LruCache<String, LinkedList<AdsConfig>> adConfigCache = new LruCache<>(20);
    private boolean loaded;
    private boolean fetchFailed;
    private long lastFetchTime;
    /**
     * Filled lazily by loadAdConfigList: true when the scene resolved through a "b5" mapping to a
     * non-empty list, false when its own array was parsed.
     */
    private Map<String, Boolean> sceneEnabledMap = new HashMap<>();
    private boolean hasPayPlan;

    public String getAdConfigValue3(String scene) {
        return getAdConfigValue(scene, "3");
    }

    public String getAdConfigValue2(String scene) {
        return getAdConfigValue(scene, "2");
    }

    public String getAdConfigValue1(String scene) {
        return getAdConfigValue(scene, "1");
    }

    /**
     * Scans the scene's list in order and returns the active id of the first config whose platform
     * equals the code; returns "" when the scene has no list or no config matches.
     */
    private String getAdConfigValue(String scene, String platform) {
        LinkedList<AdsConfig> list = loadAdConfigList(scene);
        String result = "";
        if (list != null) {
            for (AdsConfig config : list) {
                if (config != null && platform.equals(config.getAdsPlatform())) {
                    result = config.getActiveAdsId();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty scene, a missing or empty stored array, or JSON that fails before
     * any list is built. A JSON error partway through parsing leaves the configs parsed so far,
     * and that partial list is still cached.
     */
    public LinkedList<AdsConfig> loadAdConfigList(String scene) {
        LinkedList<AdsConfig> result = null;
        if (!TextUtils.isEmpty(scene)) {
            result = adConfigCache.get(scene);
            if (result == null) {
                PrefsHelper prefs = PrefsHelper.get("sp_name_tosdk_ad_config");
                String sceneConfig = prefs.getString(scene);
                if (!TextUtils.isEmpty(sceneConfig)) {
                    try {
                        JSONArray array = new JSONArray(sceneConfig);
                        int size = array.length();
                        // 如果数组大小为0就认为此场景无效
                        if (size > 0) {
                            // The literal text null is treated the same as no mapping, since a
                            // JSON null can come back from optString as that string.
                            String mapScene = array.getJSONObject(0).optString("b5");
                            if (!TextUtils.isEmpty(mapScene) && !"null".equals(mapScene)) {
                                // The mapped scene goes through this same method, so its own
                                // cache, mapping and enabled flag are resolved first.
                                result = loadAdConfigList(mapScene);
                            }
                            if (result == null || result.isEmpty()) {
                                sceneEnabledMap.put(scene, false);
                                result = new LinkedList<>();
                                for (int i = 0; i < size; i++) {
                                    JSONObject json = array.getJSONObject(i);
                                    if (json != null) {
                                        AdsConfig config = AdsConfig.fromJson(json);
                                        if (config != null) {
                                            result.add(config);
                                        }
                                    }
                                }
                            } else {
                                sceneEnabledMap.put(scene, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Caches under the requested scene, so a mapped scene's list is also reachable
                // from the scene that pointed to it without reading preferences again.
                if (result != null && !result.isEmpty()) {
                    adConfigCache.put(scene, result);
                }
            }
        }
        // Only a null result asks for a retry; an empty list does not.
        if (result == null) {
            refreshIfExpired();
        }
        if (LogUtils.isEnabled()) {
            if (result == null) {
                LogUtils.debug("ToSdk", TAG, "getAdConfigList", scene, "no matching AdConfigList");
            } else {
                LogUtils.debug("ToSdk", TAG, "getAdConfigList", scene, result.toString());
            }
        }
        return result;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Records the start time before the request, so refreshIfExpired measures from when a fetch
     * began, not when it failed. With payPlan false, a response is ignored once any payPlan fetch
     * has succeeded, so a general refresh cannot overwrite pay-plan scenes. An empty response
     * changes nothing, not even fetchFailed.
     */
    public void fetchAdConfig(final boolean payPlan) {
        lastFetchTime = System.currentTimeMillis();
        RemoteApi.getPayPlanScene(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int status, String data) {
                if (!TextUtils.isEmpty(data)) {
                    LogUtils.debug(TAG, "getPayPlanScene", payPlan, hasPayPlan);
                    if (!payPlan && hasPayPlan) {
                        return;
                    }
                    fetchFailed = false;
                    PrefsHelper prefs = PrefsHelper.get("sp_name_tosdk_ad_config");
                    // Clearing before writing means scenes absent from the new response disappear
                    // entirely rather than keeping old values.
                    prefs.clear();
                    adConfigCache.evictAll();
                    sceneEnabledMap.clear();
                    try {
                        JSONObject json = new JSONObject(data);
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Each value is stored as its JSON text, for example an array under
                            // "splash" becomes the string that loadAdConfigList later parses back.
                            prefs.putString(key, json.optString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set even when the JSON could not be parsed, since it follows the catch.
                    loaded = true;
                    // 如果是付费相关场景首次回调成功
                    if (payPlan) {
                        hasPayPlan = true;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                fetchFailed = true;
            }
        });
    }

    /**
     * Example: a fetch started at t=0 failed; a lookup miss at t=45000 ms does nothing, one at
     * t=60001 ms starts a new non-pay-plan fetch and resets the clock.
     */
    private void refreshIfExpired() {
        if (fetchFailed) {
            long now = System.currentTimeMillis();
            long delta = now - lastFetchTime;
            if (delta > 1000 * 60) {
                fetchAdConfig(false);
            }
        }
    }

    /**
     * Unknown scenes are loaded once to fill the map; a scene still missing afterwards, such as
     * one with no stored config, reports false.
     */
    public boolean isSceneEnabled(String scene) {
        if (!sceneEnabledMap.containsKey(scene)) {
            loadAdConfigList(scene);
        }
        Boolean enabled = sceneEnabledMap.get(scene);
        return enabled != null ? enabled : false;
    }

    /**
     * The instance is created when this holder class is first initialised, that is on the first
     * getInstance call, with the JVM guaranteeing a single creation.
     */
    static class AdConfigHolder {
        private static final AdConfigHelper instance = new AdConfigHelper();
    }

    public static AdConfigHelper getInstance() {
        return AdConfigHolder.instance;
    }

}
