/*
 * Day comparisons and today's date string, all in the device's default time zone.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * Both instants go through Calendar.getInstance, so 23:59 and 00:01 of the next local day give
     * false even though they are two minutes apart.
     */
    public static boolean isSameDayMillis(long millis1, long millis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(millis1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(millis2);

        return isSameDayCalendar(cal1, cal2);
    }

    /**
     * 是否为同一天
     */
    public static boolean isSameDayCalendar(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 == year2 && day1 == day2) {
            return true;
        }
        return false;
    }

    /**
     * 当天的日期：年-月-日
     */
    public static String todayDateString() {
        // Builds a new formatter on each call, so concurrent callers share no formatter state.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }


}
