/*
 * Mutable holder with public current and target coin counts and a total withdrawal count, all 0
 * until set; toString labels it ToWidgetInfo.
 */
package sdk.core.withdraw;

/**
 * 桌面widget 参数
 *
 */
public class WidgetInfo {

    public int currentCoin;
    public int targetCoin;
    public int totalWithdrawCount;

    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
