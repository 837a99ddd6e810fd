package ads.batch.loader;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

/**
 * Stands in for AnyThink's internal mediation engine: the bid requests of one head-bidding round,
 * one kind per network, each keyed by the unit id that its bid result comes back under. Each
 * wraps this package's request of that kind.
 */
public final class BidRequests {

    private BidRequests() {
    }

    /** One source's part of the bid request. */
    public abstract static class BidRequest {
        final ads.batch.loader.BidRequest request;

        BidRequest(ads.batch.loader.BidRequest request) {
            this.request = request;
        }

        /** The key its bid result comes back under (the unit id). */
        public String getKey() {
            return request.getUnitId();
        }

        public JSONObject toJson() {
            return request.toJson();
        }
    }

    public static final class OfferBidRequest extends BidRequest {
        public OfferBidRequest(String adFormat, AdSourceInfo source, List<String> excludedOffers) {
            super(new ads.batch.loader.OfferBidRequest(adFormat, source, excludedOffers));
        }
    }

    public static final class SlotBidRequest extends BidRequest {
        public SlotBidRequest(Context context, String adFormat, AdSourceInfo source, AdBase ad) {
            super(new ads.batch.loader.SlotBidRequest(context, adFormat, source, ad));
        }
    }

    public static final class PlacementBidRequest extends BidRequest {
        public PlacementBidRequest(Context context, String adFormat, AdSourceInfo source, AdBase ad) {
            super(new ads.batch.loader.PlacementBidRequest(context, adFormat, source, ad));
        }

        /** The network's bid token (empty while its SDK is initializing). */
        public String getToken() {
            return ((ads.batch.loader.PlacementBidRequest) request).getBidToken();
        }
    }

    public static final class AppKeyBidRequest extends BidRequest {
        public AppKeyBidRequest(Context context, String adFormat, AdSourceInfo source, AdBase ad) {
            super(new ads.batch.loader.AppKeyBidRequest(context, adFormat, source, ad));
        }
    }

    public static final class UnitBidRequest extends BidRequest {
        public UnitBidRequest(Context context, String adFormat, AdSourceInfo source, AdBase ad) {
            super(new ads.batch.loader.UnitBidRequest(context, adFormat, source, ad));
        }
    }
}
