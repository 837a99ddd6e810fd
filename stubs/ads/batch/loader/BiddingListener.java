package ads.batch.loader;

import java.util.List;

import ads.mediation.bidding.model.AdRequestState;

/**
 * Stands in for AnyThink's internal mediation engine: the listener of one bidding round of a
 * {@link LoaderBase}. It gets the sources that bid (if any), then those that failed, then the end.
 */
public interface BiddingListener {

    void onSuccess(List<AdRequestState.NS> succeeded);

    void onFailed(List<AdRequestState.NS> failed);

    void onFinished();
}
