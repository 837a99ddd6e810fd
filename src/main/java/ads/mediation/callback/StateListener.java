/*
 * Reports completion with a success flag, or failure with an error message.
 */
package ads.mediation.callback;

public interface StateListener {
    void onFinished(boolean success);
    void onFailed(String errorMsg);
}
