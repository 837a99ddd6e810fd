/*
 * Receives a float total progress value, or an error message on failure.
 */
package sdk.core.withdraw;

public interface ProgressCallback {

    void onProgress(float totalProgress);

    void onError(String errorMsg);
}
