/*
 * Builds and sends one analytics event. create(id) makes an instance, the setters store string
 * parameters in a map and return this for chaining, and send passes the id and the map to
 * MobclickAgent. send only logs a warning unless UmengSdk.init has set UmengSdk.initialized. It
 * also takes its context from ActivityStack.getApplication, so both setup steps must happen first.
 */
package new_.double_.umeng;

import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import new_.double_.base.ActivityStack;

public class UmengEvent {

    public static final String TAG = "UMAgent";

    private String eventId;
    /**
     * Each key keeps its last value, so calling setModel and then fillDeviceInfo leaves
     * Build.MODEL under keyModel.
     */
    private Map<String, String> params = new HashMap<>();

    public static final String keySpend = "spend";
    public static final String keyDuration = "duration";
    public static final String keyFrom = "from";
    public static final String keyModel = "model";
    public static final String keySystemVersion = "systemVersion";
    public static final String keyWallpaperServiceAlive = "isWallPaperServiceAlive";
    public static final String keyLocalServiceAlive = "isLocalServiceAlive";


    private UmengEvent(String id) {
        this.eventId = id;
    }

    public static UmengEvent create(String id) {
        return new UmengEvent(id);
    }

    /**
     * 设备model
     */
    public UmengEvent setModel(String model) {
        params.put(keyModel, model);
        return this;
    }

    /**
     * 来源
     */
    public UmengEvent setFrom(String from) {
        params.put(keyFrom, from);
        return this;
    }

    /**
     * 耗时
     */
    public UmengEvent setDuration(int duration) {
        params.put(keyDuration, String.valueOf(duration));
        return this;
    }

    public UmengEvent put(String key, String value) {
        // put drops pairs whose key or value is null or empty, while the named setters store
        // whatever they are given.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 填充设备相关信息
     */
    public UmengEvent fillDeviceInfo() {
        params.put(keyModel, Build.MODEL);
        params.put(keySystemVersion, Build.VERSION.RELEASE);
        return this;
    }

    /**
     * 提交信息
     */
    public void send() {
        if (!UmengSdk.initialized) {
            LogUtils.warn("ToSdk", TAG, "初始化未初始化或失败");
            return;
        }
        // With no parameters, the overload that takes only the id is used.
        if (params.size() > 0) {
            MobclickAgent.onEvent(ActivityStack.getApplication(), eventId, params);
        } else {
            MobclickAgent.onEvent(ActivityStack.getApplication(), eventId);
        }
        LogUtils.info(TAG, "上传统计：", eventId, params);
    }

}
