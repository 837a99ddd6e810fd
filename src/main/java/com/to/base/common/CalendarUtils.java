/*
 * Decides whether two instants fall on the same calendar day in the device's default time zone by
 * comparing year and day-of-year; if either Calendar is null the answer is false.
 */
package com.to.base.common;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Example: 23:59 and 00:01 of the next local day give false even though they are two minutes
     * apart.
     */
    public static boolean isSameDay(long timeL, long timeM) {
        Calendar day1 = Calendar.getInstance();
        day1.setTimeInMillis(timeL);
        Calendar day2 = Calendar.getInstance();
        day2.setTimeInMillis(timeM);
        return isSameDay(day1, day2);
    }

    public static boolean isSameDay(Calendar day1, Calendar day2) {
        if (null != day1 && null != day2) {
            int yearDay1 = day1.get(Calendar.YEAR);
            int dayOfYear1 = day1.get(Calendar.DAY_OF_YEAR);
            int yearDay2 = day2.get(Calendar.YEAR);
            int dayOfYear2 = day2.get(Calendar.DAY_OF_YEAR);
            if (yearDay1 == yearDay2 && dayOfYear1 == dayOfYear2) {
                return true;
            }
        }
        return false;
    }
}
