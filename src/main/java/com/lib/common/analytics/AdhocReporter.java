/*
 * Sends a named metric to the AdhocTracker SDK and logs it under the "Testing" tag. The of method
 * binds a reporter to one event id. reportOnce sends a count of 1, and reportValue sends the
 * number given.
 */
package com.lib.common.analytics;

import com.adhoc.adhocsdk.AdhocTracker;
import com.lib.common.utils.Logger;

public class AdhocReporter {
    private String eventId;
    private static final String TAG = "Testing";

    private AdhocReporter(String eventId) {
        this.eventId = eventId;
    }

    public static AdhocReporter of(String eventId) {
        return new AdhocReporter(eventId);
    }

    public void reportOnce() {
        AdhocTracker.track(eventId, Integer.valueOf(1));
        Logger.log(TAG, "上报指标：", eventId, 1);
    }

    public void reportValue(int value) {
        AdhocTracker.track(eventId, Integer.valueOf(value));
        Logger.log(TAG, "上报指标：", eventId, value);
    }

}
