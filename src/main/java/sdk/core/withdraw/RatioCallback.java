/*
 * Delivers a float ratio on success, or a message string on failure.
 */
package sdk.core.withdraw;

public interface RatioCallback {

    void onSuccess(float ratio);

    void onError(String msg);
}
