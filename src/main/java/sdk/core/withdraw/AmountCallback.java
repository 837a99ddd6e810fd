/*
 * Delivers a float amount on success, or an error message on failure.
 */
package sdk.core.withdraw;

public interface AmountCallback {

    void onSuccess(float amount);

    void onError(String errorMsg);

}
