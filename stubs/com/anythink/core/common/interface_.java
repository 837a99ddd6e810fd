package com.anythink.core.common;

import java.util.List;

import ads.mediation.cache.AdRequestState.AdSourceInfo;

/**
 * Stands in for AnyThink's internal mediation engine: its batch bidding loader and that loader's
 * listener.
 */
public class interface_ {

    /** A batch loader of a placement's ad sources. */
    public interface new__2 {
        /** Test mode: the loaders log their bidding lists. */
        void a(boolean testMode);

        /** Starts the loaders; results go to the listener. */
        void synchronized__5(synchronized__2 listener);
    }

    /** The listener of a batch loader. */
    public interface synchronized__2 {
        /** Sources that bid or loaded. */
        void a(String placementId, List<AdSourceInfo> succeeded);

        /** Sources that failed. */
        void synchronized__5(String placementId, List<AdSourceInfo> failed);

        /** Every loader has finished. */
        void a(String placementId);
    }
}
