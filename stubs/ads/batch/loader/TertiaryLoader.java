package ads.batch.loader;

import com.anythink.core.common.double$catch;

/**
 * Stands in for AnyThink's internal mediation engine: the bidding loader of a placement's
 * third-kind sources (bids made inside the network SDKs). The stand-in has no network SDK that
 * bids: a source whose earlier bid is still valid bids with it, every other source fails.
 */
final class TertiaryLoader extends SecondaryLoader {

    TertiaryLoader(double$catch params) {
        super(params, "No network SDK bidding in this build.");
    }
}
