/*
 * Receives the BidResult of a bidding round, whether it succeeded or failed.
 */
package ads.mediation.callback;

/**
 * 广告竞价结果监听器
 */
public interface ResultListener {
    void onResult(BidResult result);
}
