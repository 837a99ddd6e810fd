package sdk.core.withdraw;

/**
 * onStart, onProgress and onError must be implemented; the page events (onFinish when the page
 * closes, onCheckInClicked, onWithdrawSuccess, onWithdrawExit) are empty defaults.
 */
public abstract class WithdrawCallback {

    public abstract void onStart();

    public abstract void onProgress(float progress, int total);

    public abstract void onError(String errorMsg);

    /**
     * 提现页面关闭
     */
    public void onFinish() {
    }

    /**
     * 提现页面上点了去签到
     */
    public void onCheckInClicked() {
    }

    /**
     * 提现申请成功
     *
     * @param income 提现金额（元）
     * @param coins  消耗的金币
     */
    public void onWithdrawSuccess(float income, int coins) {
    }

    /**
     * 提现流程被服务端终止，页面已退出
     */
    public void onWithdrawExit() {
    }
}
