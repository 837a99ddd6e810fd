/*
 * Delivers an integer count on success, or a message string on failure.
 */
package sdk.core.withdraw;

public interface CountCallback {
    void onSuccess(int count);

    void onError(String msg);
}
