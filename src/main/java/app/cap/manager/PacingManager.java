/*
 * Stores the time of the last save under a string key through throws_.synchronized__7, and reads
 * it back through throws_.synchronized__10 with a default of 0. The instance methods key by
 * placement and ad source, and write from a Runnable handed to synchronized$new. The static
 * methods key by placement alone and write on the calling thread. Exceptions during a save are
 * discarded.
 */
package app.cap.manager;

import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.util.throws_;
import com.anythink.core.common.new_.catch_;
import com.anythink.core.common.new_.double__2;

import ads.mediation.cache.AdRequestState;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

public final class PacingManager {
    /**
     * Matches the literal "pacing_" in the static methods, so source keys read as "pacing_" +
     * placement + "_" + source.
     */
    private final String keyPrefix = "pacing_";

    private static PacingManager instance;

    public static PacingManager getInstance() {
        if (instance == null) {
            instance = new PacingManager();
        }
        return instance;
    }

    public final void savePacingTime(final String placementId, final String adSourceId) {
        synchronized$new.synchronized__5().synchronized__9(new Runnable() {
            @Override
            public void run() {
                try {
                    throws_.synchronized__7(catch_.this__2().new__4(), double__2.continue__2, keyPrefix + placementId + "_" + adSourceId, System.currentTimeMillis());
                } catch (Exception ignored) {
                }
            }
        });

    }

    public static void savePacingTime(String placementId) {
        try {
            throws_.synchronized__7(catch_.this__2().new__4(), double__2.continue__2, "pacing_" + placementId, System.currentTimeMillis());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when adSourceInfo is null or when less than pacingMillis has passed since the
     * stored time. It returns false when pacingMillis is -1 or the stored time is later than now.
     * Example with pacing 30000 and a save at 100000: at 120000 it returns true, and at 140000 it
     * returns false. With no saved time the default 0 gives a large gap, which returns false.
     */
    public final boolean isPacingAllowed(String placementId, AdSourceInfo adSourceInfo) {
        if (adSourceInfo == null) {
            return true;
        }
        if (adSourceInfo.pacingMillis == -1) {
            return false;
        }

        long adPacingTime = throws_.synchronized__10(catch_.this__2().new__4(), double__2.continue__2, keyPrefix + placementId + "_" + adSourceInfo.adSourceId, 0L);
        // a stored time in the future is replaced by the current time
        if (System.currentTimeMillis() - adPacingTime < 0) {
            // Stores the current time in place of the future value before returning false.
            savePacingTime(placementId, adSourceInfo.adSourceId);
            return false;
        }

        return System.currentTimeMillis() - adPacingTime < adSourceInfo.pacingMillis;
    }

    /**
     * Same rules as the ad-source variant, using only the placement key and the request's
     * pacingMillis.
     */
    public static boolean isPacingAllowed(String placementId, AdRequestState adRequestState) {
        if (adRequestState == null) {
            return true;
        }

        if (adRequestState.pacingMillis() == -1) {
            return false;
        }

        long adPacingTime = throws_.synchronized__10(catch_.this__2().new__4(), double__2.continue__2, "pacing_" + placementId, 0L);
        // a stored time in the future is replaced by the current time
        if (System.currentTimeMillis() - adPacingTime < 0) {
            savePacingTime(placementId);
            return false;
        }

        return System.currentTimeMillis() - adPacingTime < adRequestState.pacingMillis();
    }

}
