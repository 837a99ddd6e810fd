/*
 * Signals that work has started, then reports progress as integer stage numbers.
 */
package ads.mediation.callback;

public interface ProgressListener {
    void onStart();
    void onProgress(int currentStage);
}
