package sdk.tracking;

/**
 * Stands in for AnyThink's internal tracking record for this build: one stored row of the
 * tracking tables (an id, its value and the time it was stored).
 */
public class DoubleEntry {
    public String id;
    public String value;
    public long time;
}
