/*
 * Logs a framed report for any ReportItem under one fixed tag. The item's title appears in a
 * banner line above and below its describe() text, and nothing is logged when logging was off at
 * class load.
 */
package app.wxsdk.check;

import com.to.base.common.LogUtils;

public class ConfigReporter {

    private final static String TAG = "ToSdkChecking";
    /**
     * Captured once when the class initializes, so report() never reads LogUtils.isEnabled()
     * again.
     */
    private static boolean enabled = LogUtils.isEnabled();

    private static void printReport(ReportItem item){
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n",item.title))
          .append(item.describe())
          .append(String.format("\n********************************** TOSDK【%s】Checking *************************************",item.title));

        LogUtils.info(TAG,sb);
    }

    public static void report(ReportItem item){
        if(!enabled)
            return;

        printReport(item);
    }
}
