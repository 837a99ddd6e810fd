/*
 * Reports a coin count with a float cash value, or an error message.
 */
package sdk.core.withdraw;

public interface CoinCallback {

    void onSuccess(int coins, float cash);

    void onError(String msg);
}
