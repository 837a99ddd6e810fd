package sdk.internal.config.data;

/**
 * Stands in for AnyThink's internal strategy store: the app-wide settings: how tracking items are
 * batched and the privacy policy page. By default there is no flush timer (each item is sent at
 * once), a batch holds one item and there is no privacy url.
 */
public class FillCallback {

    private long flushInterval;
    private int batchSize = 1;

    /** Milliseconds to gather items before sending them all; 0 sends each item at once. */
    public long getFlushInterval() {
        return flushInterval;
    }

    /** How many items make a full batch. */
    public int getBatchSize() {
        return batchSize;
    }

    /** The url of the app's privacy policy page; null when none was sent. */
    public String getPrivacyUrl() {
        return null;
    }
}
