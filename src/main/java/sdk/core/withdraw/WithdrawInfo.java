/*
 * Read-only view of withdrawal tiers: the current cash amount, the next tier's cash amount and the
 * coins that tier needs.
 */
package sdk.core.withdraw;

/**
 * 当前用户提现信息
 */
public class WithdrawInfo {

    /**
     * These fields are package-private with no setters, so only code in sdk.core.withdraw can fill
     * them; unfilled values read as 0.
     */
    float curWithdrawCash;
    float nextWithdrawCash;
    int nextWithdrawNeedCoins;

    /**
     * @return 下一阶提现金额
     */
    public float getNextWithdrawCash() {
        return nextWithdrawCash;
    }

    /**
     * @return 下一阶提现需要的金币
     */
    public int getNextWithdrawNeedCoins() {
        return nextWithdrawNeedCoins;
    }


    /**
     * @return 当前提现金额
     */
    public float getCurWithdrawCash() {
        return curWithdrawCash;
    }

    @Override
    public String toString() {
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curWithdrawCash +
                ", nextWithdrawCash=" + nextWithdrawCash +
                ", nextWithdrawNeedCoins=" + nextWithdrawNeedCoins +
                '}';
    }
}
