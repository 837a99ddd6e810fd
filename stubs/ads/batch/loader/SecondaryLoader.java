package ads.batch.loader;

import com.anythink.core.common.double$case;
import com.anythink.core.common.double$catch;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.bidding.model.AdRequestState;

/**
 * Stands in for AnyThink's internal mediation engine: the bidding loader of a placement's
 * second-kind sources (bids made by AnyThink's server for the app). The stand-in has no such
 * server: a source whose earlier bid is still valid bids with it, every other source fails.
 */
class SecondaryLoader extends LoaderBase {

    private final String failReason;
    private BiddingListener listener;

    SecondaryLoader(double$catch params) {
        this(params, "No bid server in this build.");
    }

    SecondaryLoader(double$catch params, String failReason) {
        super(params);
        this.failReason = failReason;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void startLoad(BiddingListener listener) {
        this.listener = listener;
        List<AdRequestState.NS> succeeded = new ArrayList<>();
        List<AdRequestState.NS> failed = new ArrayList<>();
        for (AdRequestState.NS ns : (List<AdRequestState.NS>) loadParams.catch__3) {
            if (useCachedBid(ns, failReason)) {
                succeeded.add(ns);
            } else {
                recordFailure(ns, failReason, 0L);
                failed.add(ns);
            }
        }
        finish(succeeded, failed);
    }

    private synchronized void finish(List<AdRequestState.NS> succeeded, List<AdRequestState.NS> failed) {
        BiddingListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (!succeeded.isEmpty()) {
            java.util.Collections.sort(succeeded);
            l.onSuccess(succeeded);
        }
        l.onFailed(failed);
        l.onFinished();
    }

    @Override
    protected void handleResult(AdRequestState.NS ns, double$case result, long elapsed) {
    }

    @Override
    protected void onTimeout() {
        // The round answers at once in startLoad, so nothing is left to end.
    }
}
