/*
 * Hands back a CoinPair on success; failures carry an integer code plus a message.
 */
package sdk.core.withdraw;

public interface CashCallback {

    void onSuccess(CoinPair coinPair);

    void onError(int errorCode, String errorMsg);
}
