/*
 * Callbacks for ad data arrival, for loaded source adapters, or for a coded load failure.
 */
package ads.mediation.callback;

public interface AdDataListener {

    void onAdDataLoaded();

    void onAdLoaded(AdSourceAdapter... adSourceAdapters);

    void onAdLoadFailed(String errorCode, String errorMsg);
}
