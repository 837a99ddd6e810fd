/*
 * Counts impressions per key within a cap interval and answers whether a key has reached its cap
 * limit. Entries live in the concurrent map caps. The first time either method sees a key, it
 * seeds the entry from the string returned by throws_.new__5 for that key. recordImpression writes
 * the entry's toString back through throws_.synchronized__8 after each increment, and isCapReached
 * only reads. So whichever method runs first for a key creates the entry.
 */
package app.cap.manager;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.double$break;
import com.anythink.core.common.util.throws_;
import com.anythink.core.common.new_.double__2;

import java.util.concurrent.ConcurrentHashMap;

import ads.mediation.cache.AdRequestState;

public class CapManager  {
    final String tag = CapManager.class.getSimpleName();

    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static CapManager instance;

    /**
     * Keeps each entry after its first load, so the stored string is read at most once per key
     * while this instance lives.
     */
    ConcurrentHashMap<String, double$break> caps = new ConcurrentHashMap<String, double$break>();


    public synchronized static CapManager getInstance() {
        if (instance == null) {
            instance = new CapManager();
        }
        return instance;
    }

    /**
     * Example with a 60000 ms interval and the entry's time at 0: an impression at 70000 has
     * waited longer than 60000, so the time becomes 70000, the counter drops to 0 and is then
     * incremented to 1. Within the interval the counter just goes up by one.
     */
    public final void recordImpression(Context context, String key, AdRequestState adRequestState) {
        double$break capEntry = caps.get(key);
        if (capEntry == null) {
            String info = throws_.new__5(context, double__2.goto__2, key, "");

            capEntry = new double$break();
            // TextUtils.isEmpty covers both null and "", and either one leaves the freshly built
            // entry unseeded.
            if (!TextUtils.isEmpty(info)) {
                capEntry.synchronized__5(info);
            }
            caps.put(key, capEntry);

        }

        // the counter starts over once the cap interval has passed
        if ((System.currentTimeMillis() - capEntry.new__4) > adRequestState.capIntervalMillis()) {
            capEntry.new__4 = System.currentTimeMillis();
            capEntry.synchronized__5 = 0;
        }

        // The increment comes after a possible reset, so the first impression of a new interval
        // counts as 1.
        capEntry.synchronized__5++;
        com.anythink.core.common.float_.double__2.new__5(tag, "After save load cap:" + key + ":" + capEntry.toString());
        throws_.synchronized__8(context, double__2.goto__2, key, capEntry.toString());
    }

    /**
     * A cap limit of zero or less means no cap, so it returns false without touching the map.
     * Example with limit 3, count 3 and a 60000 ms interval: 10000 ms after the entry's time it
     * returns true, and 70000 ms after it returns false. The counter itself is only reset by the
     * next recordImpression.
     */
    public final boolean isCapReached(final Context context, String key, AdRequestState adRequestState) {

        if (adRequestState.capLimit() <= 0) {
            return false;
        }

        double$break capEntry = caps.get(key);
        // Same lazy load as in recordImpression, so the two methods can be called in either order.
        if (capEntry == null) {
            String info = throws_.new__5(context, double__2.goto__2, key, "");
            capEntry = new double$break();
            if (!TextUtils.isEmpty(info)) {
                capEntry.synchronized__5(info);
            }
            caps.put(key, capEntry);
        }
        com.anythink.core.common.float_.double__2.new__5(tag, "Load Cap info:" + key + ":" + capEntry.toString());

        return capEntry.synchronized__5 >= adRequestState.capLimit() && (System.currentTimeMillis() - capEntry.new__4) <= adRequestState.capIntervalMillis();
    }

}
