/*
 * Abstract driver for waterfall requests on one placement, whose id subclasses read from the
 * protected field. startRequest fetches ad source instances and reports them or an error through
 * RequestCallback, and addAdSource registers a source under an ad format.
 */
package ads.mediation.callback;

import android.content.Context;

import ads.mediation.cache.AdRequestState.AdSourceInfo;

import java.util.List;

public abstract class WaterfallLoader {

    protected String placementId;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public interface RequestCallback {
        void onSourcesLoaded(List<AdSourceInfo> instances);
        void onFailure(String error);
    }

    /**
     * Implementations receive the timeout, the server strategy, the current request and success
     * queues, and the start time in milliseconds.
     */
    public abstract void startRequest(
            Context context,
            int currentTimeout,
            String serverStrategy,
            List<AdSourceInfo> currentRequestQueue,
            List<AdSourceInfo> successQueue,
            RequestCallback callback,
            long startTime
    );


    public abstract void addAdSource(String format, AdSourceInfo adInfo);
}
