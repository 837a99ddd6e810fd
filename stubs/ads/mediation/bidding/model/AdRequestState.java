package ads.mediation.bidding.model;

import com.anythink.core.common.double$package;

/**
 * Stands in for AnyThink's internal mediation engine: the header-bidding state of a placement's ad
 * sources.
 */
public class AdRequestState {

    /**
     * One ad source in a bidding round: the source itself with its bid (price, when it expires,
     * how long the bid took) or why it failed. Sources order by price, highest first.
     */
    public static class NS extends ads.mediation.cache.AdRequestState.AdSourceInfo implements Comparable<NS> {
        /** How long a bid of the source stays valid, in ms. */
        public long bidExpireDuration;
        /** How long the source's last bid took, in ms. */
        public long bidTime;
        /** The source's last successful bid, or null. */
        public double$package bidResult;
        /** Why the source's last bid failed, or null. */
        public String failReason;

        /** The price of the source's bid (0 with none). */
        public double price() {
            return bidResult == null ? 0 : bidResult.getPrice();
        }

        @Override
        public int compareTo(NS other) {
            return Double.compare(other.price(), price());
        }
    }
}
