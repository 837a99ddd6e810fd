/*
 * Collects string parameters for one named analytics event and reports it through MobclickAgent.
 * Callers start with create, chain setters that write into one HashMap, then call send. Map keys
 * are unique, so a later setter overwrites an earlier one: setModel followed by setDeviceInfo ends
 * with Build.MODEL under "model".
 */
package com.lanlevio.cleaner.function.events;

import android.os.Build;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    private static final String TAG = "UMAgent";
    public static final String SYSTEM_VERSION_KEY = "systemVersion";
    public static final String MODEL_KEY = "model";
    public static final String FROM_KEY = "from";
    public static final String SPEND_KEY = "spend";
    public static final String WALL_PAPER_SERVICE_ALIVE_KEY = "isWallPaperServiceAlive";
    public static final String LOCAL_SERVICE_ALIVE_KEY = "isLocalServiceAlive";

    private String eventName;

    private Map<String, String> params = new HashMap<>();

    private EventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public static EventBuilder create(String name) {
        return new EventBuilder(name);
    }

    public EventBuilder setModel(String from) {
        params.put(MODEL_KEY, from);
        return this;
    }

    public EventBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        // An empty map uses the overload without parameters, so an event with no setters is still
        // sent.
        if (params.size() > 0) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName, params);
        } else {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
        }
        // params is never cleared, so a second send repeats the same event with the same
        // parameters.
        Logger.log(TAG, "上传统计：", eventName, params);
    }

    public EventBuilder setFrom(String from) {
        params.put(FROM_KEY, from);
        return this;
    }

    public EventBuilder setDeviceInfo(){
        params.put(MODEL_KEY, Build.MODEL);
        params.put(SYSTEM_VERSION_KEY, Build.VERSION.RELEASE);
        return this;
    }
}
