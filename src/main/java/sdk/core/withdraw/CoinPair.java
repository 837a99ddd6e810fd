/*
 * Pairs a coin count (first) with a whole-number cash amount (second); both are fixed by the
 * constructor, and there are no setters.
 */
package sdk.core.withdraw;

/**
 * 金币和金额对
 *
 */
public class CoinPair {
    private int first;//金币
    private int second;//金额

    public CoinPair(int coins, int cash) {
        this.first = coins;
        this.second = cash;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
