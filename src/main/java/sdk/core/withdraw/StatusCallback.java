/*
 * Signals success with no payload, or failure with an error message.
 */
package sdk.core.withdraw;

public interface StatusCallback {

    void onSuccess();

    void onError(String errorMsg);
}
