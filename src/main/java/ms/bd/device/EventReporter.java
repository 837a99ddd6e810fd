/*
 * Base for event reporters, which act both as registry handlers and as a process-wide singleton.
 * dispatch serves code 0x20001 as an isEnabled check and code 0x20002 as a JSON log, handing the
 * latter to onJsonLog. DurationTracker measures elapsed time and sends it to whatever reporter
 * setInstance last installed. Subclasses supply the four abstract callbacks;
 * MatrixInitializer.init picks the subclass and installs it.
 */
package ms.bd.device;

import org.json.JSONObject;

public abstract class EventReporter extends HandlerRegistry.BaseHandler {

    /**
     * Guarded by the class lock through the two synchronized accessors; it stays null until
     * setInstance is called.
     */
    private static EventReporter instance;

    public static synchronized EventReporter getInstance() {
        return instance;
    }

    public static synchronized void setInstance(EventReporter instance) {
        EventReporter.instance = instance;
    }

    @Override
    public Object dispatch(final int platform, final int team, final long code,
            final String action, final Object data) throws Throwable {
        // For 0x20001 the result depends on isEnabled: an enabled, non-null action gets the
        // Bridge.call string, anything else gets null.
        if (platform == 0x20001) {
            if (action != null && isEnabled(action)) {
                return (String) Bridge.call(0x1000001,
                        0,
                        0L,
                        "",
                        new byte[] {});
            }
            return null;
        } else if (platform == 0x20002) {
            // For 0x20002 data must be a String array; its first three entries are parsed as
            // category, metric and extra JSON, and invalid JSON throws JSONException to the
            // caller.
            String[] jsons = (String[]) data;
            if (action != null && jsons != null && jsons.length != 0) {
                onJsonLog(action, new JSONObject(jsons[0]),
                new JSONObject(jsons[1]),
                            new JSONObject(jsons[2]));
            }
        }
        return null;
    }

    /**
     * Times one named interval: start stamps the time, then finish or report sends the elapsed
     * milliseconds. The tracker does nothing while no reporter is installed.
     */
    public static class DurationTracker {
        private long startTime;
        private long duration;
        private String name;
        private String event;

        public void start(String name) {
            this.name = name;
            // event is only ever set here, so every call below passes null as the action.
            this.event = (null);
            this.startTime = System.currentTimeMillis();
        }

        public void finish(String value, int ext_value) {
            EventReporter reporter = EventReporter.getInstance();

            // Returns before computing duration, so with no reporter installed the duration field
            // keeps its old value.
            if (reporter == null) {
                return;
            }

            // Elapsed wall-clock milliseconds; a start at 1000 and a finish at 1250 give 250.
            duration = System.currentTimeMillis() - startTime;
            // Arguments are positional: duration goes in as tag, the start time as label, the
            // tracked name as category and the null event as action.
            reporter.onEventLog(
                    duration,
            startTime, name,
                    event,
                    value,
                          ext_value, null);
        }

        public void report(String value, int ext_value) {
            EventReporter reporter = EventReporter.getInstance();

            if (reporter == null) {
                return;
            }

            duration = System.currentTimeMillis() - startTime;
            // Same argument order as finish, but sent to onTimingLog instead of onEventLog.
            reporter.onTimingLog(
                    duration, startTime, name,
                    event,
                    value,
                          ext_value, null);
        }
    }

    public abstract void onEventLog(long tag, long label, String category,
                                    String action, String value, int ext_value, JSONObject extJson);

    public abstract void onTimingLog(long tag, long label, String category, String action,
                                     String value, int ext_value, JSONObject extJson);

    public abstract void onJsonLog(String event, JSONObject category, JSONObject metric,
                                   JSONObject extra);

    /**
     * Consulted by dispatch for code 0x20001 to choose between the Bridge.call string and null.
     */
    public abstract boolean isEnabled(final String bizTag);
}
