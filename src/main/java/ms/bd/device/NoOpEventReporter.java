/*
 * Event reporter used when FeatureFlags reports no event reporter available: all three log
 * callbacks discard their input and isEnabled always returns false.
 */
package ms.bd.device;

import org.json.JSONObject;

public final class NoOpEventReporter extends EventReporter {

    @Override
    public void onEventLog(long tag, long label, String category, String action, String value,
            int ext_value, JSONObject ext_json) {

    }

    @Override
    public void onTimingLog(long tag, long label, String category, String action, String value,
            int ext_value, JSONObject ext_json) {

    }

    @Override
    public void onJsonLog(String module, JSONObject category, JSONObject metric, JSONObject extra) {

    }

    @Override
    public boolean isEnabled(final String bizTag) {
        // Returning false makes EventReporter.dispatch answer code 0x20001 with null for every
        // action.
        return false;
    }
}
