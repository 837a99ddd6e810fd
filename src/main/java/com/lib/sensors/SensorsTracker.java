package com.lib.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's wrapper of the Sensors Data SDK (神策埋点). {@link #init} starts the SDK with no
 * server URL, so tracked events are kept by the SDK on the device and nothing is sent; every event
 * carries the app id and SDK version code. Until init has run, tracking does nothing.
 */
public class SensorsTracker {

    private static final SensorsTracker INSTANCE = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    private SensorsTracker() {
    }

    /** testMode turns on the SDK's log. */
    public void init(Application application, String appId, int sdkVersionCode, boolean testMode) {
        SAConfigOptions options = new SAConfigOptions("");
        options.enableLog(testMode);
        SensorsDataAPI.startWithConfigOptions(application, options);
        JSONObject common = new JSONObject();
        try {
            common.put("appId", appId);
            common.put("sdkVersionCode", sdkVersionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(common);
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void trackAdEvent(SaAdDotBuilder.SaAdDot saAdDot) {
        trackEvent(saAdDot.getEventName(), saAdDot.getProperties());
    }
}
