package adsdk.core.record;

/**
 * Stands in for AnyThink's internal own-offer engine: the show record of one offer for one day: its
 * id, daily cap and show interval, the last show time, the shows so far and the day ("yyyyMMdd").
 */
public class ShowRecord {
    public String id;
    public int limit;
    public long intervalMillis;
    public long lastShowTime;
    public int showCount;
    public String showDate;
}
