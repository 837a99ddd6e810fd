package ms.bd.device;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's event reporter: it writes each event
 * to the Android log and reports every tag as enabled.
 */
final class JsonReporter extends EventReporter {
    private static final String TAG = "ms.bd.device";

    @Override
    public void onEventLog(long tag, long label, String category, String action, String value,
            int ext_value, JSONObject extJson) {
        Log.d(TAG, "event " + category + "/" + action + " " + value + " " + ext_value + " " + tag);
    }

    @Override
    public void onTimingLog(long tag, long label, String category, String action, String value,
            int ext_value, JSONObject extJson) {
        Log.d(TAG, "timing " + category + "/" + action + " " + value + " " + tag + "ms");
    }

    @Override
    public void onJsonLog(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d(TAG, "json " + event + " " + category + " " + metric + " " + extra);
    }

    @Override
    public boolean isEnabled(String bizTag) {
        return true;
    }
}
