package sdk.core.withdraw;

/**
 * Withdrawal counters. refresh() syncs state; the other methods report completion and counts.
 */
public interface WithdrawState {

    /**
     * 同步状态
     */
    void refresh();

    /**
     * 提现是否完成
     *
     * @return true:完成
     */
    boolean isCompleted();

    /**
     * 获取当前提现次数
     *
     * @return 次数
     */
    int getCurrentCount();

    /**
     * 获取总提现次数
     *
     * @return 次数
     */
    int getWithdrawCount();

    /**
     * 获取剩余提现次数
     *
     * @return 次数
     */
    int getRemainingCount();

    int getMaxCount();


    int getTargetCount();
}
