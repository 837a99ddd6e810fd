package sdk.core.withdraw;

/**
 * Only onFinish has an empty default; the other three must be implemented.
 */
public abstract class WithdrawCallback {

    public abstract void onStart();

    public abstract void onProgress(float progress, int total);

    public abstract void onError(String errorMsg);

    public void onFinish() {
    }
}
