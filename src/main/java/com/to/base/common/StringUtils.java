/*
 * Small text helpers: an emptiness check, HTML parsing that picks the API by platform version, and
 * a compact count formatter with Chinese unit suffixes.
 */
package com.to.base.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static Spanned fromHtml(String source) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source,
                Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source);
    }

    /**
     * Thresholds are strict, so 1000 stays 1000 and 1500 gives 1.5千. 25000000 gives 2千万 because
     * the middle two branches divide as integers, and exactly 100000000 falls to the 千万 branch as
     * 10千万.
     */
    public static String formatCount(long count){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        StringBuilder stringBuilder = new StringBuilder();
        if (count > 100000000){
            stringBuilder.append(decimalFormat.format(count/100000000F)).append("亿");
        }else if (count > 10000000){
            stringBuilder.append(count/10000000).append("千万");
        }else if (count > 1000000){
            stringBuilder.append(count/1000000).append("百万");
        }else if (count > 10000){
            stringBuilder.append(decimalFormat.format(count/10000F)).append("万");
        }else if (count > 1000){
            stringBuilder.append(decimalFormat.format(count/1000F)).append("千");
        }else {
            stringBuilder.append(count);
        }
        return stringBuilder.toString();
    }
}
