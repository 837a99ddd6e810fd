package sdk.core.withdraw;

public interface WithdrawInfoCallback {

    /**
     * Success delivers a WithdrawInfo, whose fields default to 0 if unset.
     */
    void onSuccess(WithdrawInfo withdrawInfo);

    void onError(String msg);
}
