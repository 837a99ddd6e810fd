package ads.mediation.cache;

import com.anythink.core.common.model.AdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AnyThink's internal mediation engine: one placement's strategy from AnyThink's
 * server; status 1 means the placement loads again after a show. It also carries the placement's
 * show caps (a count per interval, per day and per hour; -1 or 0 turns a cap off) and its pacing
 * (the least time between two shows; -1 blocks shows).
 */
public class AdRequestState {

    private final int status;
    private final int capLimit;
    private final long capIntervalMillis;
    private final int dayCap;
    private final int hourCap;
    private final long pacingMillis;
    /** The placement's own offers, as the engine's strategy lists them. */
    private final List<AdData> ads = new ArrayList<>();

    public AdRequestState(int status) {
        this(status, 0, 0L, -1, -1, 0L);
    }

    public AdRequestState(int status, int capLimit, long capIntervalMillis, int dayCap, int hourCap, long pacingMillis) {
        this.status = status;
        this.capLimit = capLimit;
        this.capIntervalMillis = capIntervalMillis;
        this.dayCap = dayCap;
        this.hourCap = hourCap;
        this.pacingMillis = pacingMillis;
    }

    public int getStatus() {
        return status;
    }

    /** Shows allowed per cap interval; 0 or less means no cap. */
    public int capLimit() {
        return capLimit;
    }

    /** The length of one cap interval, in ms. */
    public long capIntervalMillis() {
        return capIntervalMillis;
    }

    /** Shows allowed per day; -1 means no cap. */
    public int dayCap() {
        return dayCap;
    }

    /** Shows allowed per hour; -1 means no cap. */
    public int hourCap() {
        return hourCap;
    }

    /** The least time between two shows, in ms; -1 blocks shows. */
    public long pacingMillis() {
        return pacingMillis;
    }

    public List<AdData> getAds() {
        return ads;
    }

    /**
     * One ad source of the placement's waterfall: its id, network, config and caps.
     */
    public static class AdSourceInfo {
        /** Loader types: which batch loader requests the source. */
        public static final int TYPE_LIST = 1;
        public static final int TYPE_SECOND = 2;
        public static final int TYPE_LIST_ALT = 3;
        public static final int TYPE_THIRD = 4;

        public String adSourceId;
        public int networkFirmId;
        /** The network's config of the source, a JSON object's text. */
        public String configJson;
        public int loaderType;
        /** Shows allowed per day and per hour; -1 means no cap. */
        public int dayCap = -1;
        public int hourCap = -1;
        /** The least time between two shows of the source, in ms; -1 blocks shows. */
        public long pacingMillis;
        /** The source's key in the caches, its adapter class, and how long it stays capped / paced after a show (ms). */
        public String key;
        public String className;
        public long cappedDuration;
        public long shownDuration;
    }
}
