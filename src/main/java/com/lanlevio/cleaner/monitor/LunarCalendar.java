package com.lanlevio.cleaner.monitor;

import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;
import android.os.Build;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, e.g. "腊月初八" or "闰四月廿一", computed with ICU's
 * ChineseCalendar in the given calendar's time zone. Before API 24 (no ICU) the text is empty.
 */
public class LunarCalendar {
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** 1 to 12, or 0 when not computed. */
    private int month;
    /** 1 to 30, or 0 when not computed. */
    private int day;
    private boolean leapMonth;

    public LunarCalendar(Calendar calendar) {
        if (Build.VERSION.SDK_INT >= 24) {
            ChineseCalendar chinese = new ChineseCalendar(
                    android.icu.util.TimeZone.getTimeZone(calendar.getTimeZone().getID()), ULocale.CHINA);
            chinese.setTimeInMillis(calendar.getTimeInMillis());
            month = chinese.get(ChineseCalendar.MONTH) + 1;
            day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
            leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        }
    }

    // 10 is 初十, 20 二十, 30 三十; other days take the tens prefix and the unit digit.
    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day % 10 == 0) {
            return DIGITS[day / 10 - 1] + "十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    @Override
    public String toString() {
        if (month == 0 || day == 0) {
            return "";
        }
        return (leapMonth ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
    }
}
