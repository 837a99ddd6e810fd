/*
 * Reports a float balance on success, or a message string on failure.
 */
package sdk.core.withdraw;

public interface BalanceCallback {

    void onSuccess(float balance);

    void onError(String msg);
}
