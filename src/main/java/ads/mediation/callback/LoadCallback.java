/*
 * Reports a load outcome as either success or an error message.
 */
package ads.mediation.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(String errorMsg);
}
