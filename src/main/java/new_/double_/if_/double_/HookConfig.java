/*
 * Parses a JSON configuration that maps scenes to replacement scene ids, then answers per scene
 * whether that id applies right now. parse builds the object once, and getHookSceneId reads its
 * fields on each call. A mapped id is returned while the hours since the first init time fall
 * inside the window, or else while a count kept in shared preferences stays under the limit.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.interfaces.InitInfo;

public class HookConfig {


    private static final String TAG = "RewardVideoHoConfig";

    /**
     * 是否开启hook开关
     */
    public boolean enabled;
    /**
     * key - scene
     * value - sceneId
     */
    public Map<String, String> sceneIds;
    /**
     * Hook次数，小于等于0任务不开启次数功能
     */
    public int hookCount;
    /**
     * Hook时间范围，小于等于0任务不开启时间功能
     */
    public int hookHours;

    /**
     * Returns null for null or empty input. If the text is not valid JSON, the returned config
     * keeps its defaults: disabled, zero limits and null sceneIds.
     */
    public static HookConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HookConfig config = new HookConfig();
        try {
            JSONObject object = new JSONObject(json);
            // Only the integer 1 enables hooking, and a missing key reads as 0.
            config.enabled = object.optInt(CryptoUtil.decrypt("")) == 1;
            config.hookCount = object.optInt(CryptoUtil.decrypt(""));
            config.hookHours = object.optInt(CryptoUtil.decrypt(""));
            JSONObject hookScene = object.optJSONObject(CryptoUtil.decrypt(""));
            if (hookScene != null) {
                Map<String, String> sceneIds = new HashMap<>();
                Iterator<String> iterator = hookScene.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns non-string JSON values into their string form, so every
                    // entry becomes a String pair.
                    String value = hookScene.optString(key);
                    sceneIds.put(key, value);
                }
                config.sceneIds = sceneIds;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Returns the mapped id only when enabled, the scene is mapped, and either the hour window or
     * the count limit is still open; otherwise it returns null. The time check runs first, so the
     * count is read only outside the window or when hookHours is off.
     */
    public String getHookSceneId(String scene) {
        if (!enabled) {
            return null;
        }
        // An enabled config without a scene object hooks no scene.
        if (sceneIds != null && sceneIds.containsKey(scene)) {
            String sceneId = sceneIds.get(scene);
            // 判断时间次数
            if (hookHours > 0) {
                // 大于0才开启判断周期
                long time = InitInfo.getFirstInitTime();
                // For example, hookHours 24 gives 86,400,000 ms. The 60L promotes the product to
                // long, so large hour values cannot overflow int.
                if (System.currentTimeMillis() - time <= hookHours * 60L * 60 * 1000) {
                    LogUtils.debug("ToSdk", TAG,
                            "hookHours", hookHours, scene, "hookSceneId", sceneId);
                    return sceneId;
                }
            }
            if (hookCount > 0) {
                int count = PrefsHelper.get("sp_name_common")
                        .getIntOrDefault("sp_key_reward_video_hook_count", 0);
                // The comparison is strict: with hookCount 3, stored counts 0, 1 and 2 return the
                // id and 3 returns null. This class reads the counter but never increments it.
                if (count < hookCount) {
                    LogUtils.debug("ToSdk", TAG,
                            "hookCount", count, hookCount, scene, "hookSceneId", sceneId);
                    return sceneId;
                }
            }
        }
        return null;
    }

}
