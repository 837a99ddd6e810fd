/*
 * Divides two ints as BigDecimal, truncating to a fixed number of decimals, and formats the
 * two-decimal quotient as text.
 */
package app.util.numeric;

import java.math.BigDecimal;

public class DecimalUtils {

    public static String formatPercent(int count, int totalCount) {
        // The result is the ratio itself, not times 100: 1 of 4 gives "0.25".
        float percent = divide2(count, totalCount).floatValue();
        String format = "%.2f";
        return String.format(format, percent);
    }

    public static BigDecimal divide2(int count, int totalCount) {
        return divideWithScale(count, totalCount, 2);
    }

    public static BigDecimal divideWithScale(int count, int totalCount, int scale) {
        // ROUND_DOWN truncates, so 2/3 at scale 2 is 0.66; a totalCount of 0 makes divide throw
        // ArithmeticException.
        return BigDecimal.valueOf(count)
                .divide(BigDecimal.valueOf(totalCount), scale, BigDecimal.ROUND_DOWN);
    }
}
