/*
 * Date and time formatting and parsing helpers. Most methods share one SimpleDateFormat: they lock
 * on it, set their pattern with applyPattern, then format or parse, so the pattern left by a
 * previous call never matters. nowInGmt8, serverDateTime and parseToMillis build their own
 * formatters instead. The duration helpers turn milliseconds or seconds into zero-padded clock
 * strings with plain integer arithmetic.
 */
package com.lib.common.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期/时间 工具类
 */
public class DateUtils {

    /**
     * date parse format
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * date format
     */
    public final static String FORMAT_MONTH_DAY_YEAR = "MM dd, yyyy";

    /**
     * date format
     */
    public final static String FORMAT_MONTH_DAY_DOT = "MM.dd";

    /**
     * date format [ yyyy-MM-dd HH:mm:ss ]
     */
    public final static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * date format
     */
    public final static String FORMAT_COMPACT_DATE = "yyyyMMdd";

    /**
     * date format
     */
    public final static String FORMAT_HOUR_MINUTE = "HH:mm";

    /**
     * date format
     */
    public final static String FORMAT_TIME = "HH:mm:ss";

    /**
     * date format
     */
    public final static String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * date format [ yyyy-MM-dd HH:mm:ss.SSS ]
     */
    public final static String FORMAT_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * SimpleDateFormat is not thread-safe and its pattern changes from call to call, so every use
     * must hold the lock on this object and call applyPattern first. Locale.US keeps the output
     * independent of the device locale.
     */
    private static SimpleDateFormat FORMATTER = new SimpleDateFormat(FORMAT_DATE_TIME_MILLIS, Locale.US);

    /**
     * get current date/time string [ format yyyy-MM-dd HH:mm:ss.SSS ]
     */
    public static String nowWithMillis() {
        return formatNow(FORMAT_DATE_TIME_MILLIS);
    }

    /**
     * get current date&time [ format HH:mm:ss ]
     */
    public static Date nowAsTime() {
        // Goes through parseNowWithPattern, so only the time of day survives; the date part falls
        // back to the formatter's default, the epoch day in the local zone.
        return parseNowWithPattern(FORMAT_TIME);
    }

    /**
     * 获取当前时间GMT+8
     */
    public static String nowInGmt8() {
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.US);
            // Only the formatting zone is fixed to GMT+8; the instant still comes from the device
            // clock.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * get current date string [ format yyyy-MM-dd ]
     */
    public static String todayString() {
        return formatNow(FORMAT_DATE);
    }

    /**
     * get current date [ format yyyy-MM-dd ]
     */
    public static Date todayDate() {
        // Formatting and then parsing with "yyyy-MM-dd" drops the time, giving midnight at the
        // start of today in the default zone.
        return parseNowWithPattern("yyyy-MM-dd");
    }

    /**
     * get current date&time string [ format HH:mm:ss ]
     */
    public static String currentTimeString() {
        return formatNow(FORMAT_TIME);
    }

    /**
     * get current date&time [ format yyyy-MM-dd HH:mm:ss ]
     */
    public static Date nowDateTime() {
        return parseNowWithPattern(FORMAT_DATE_TIME);
    }

    /**
     * get current date&time with millisecond [ format yyyy-MM-dd HH:mm:ss.SSS
     * ]
     */
    public static Date nowDateMillis() {
        return parseNowWithPattern(FORMAT_DATE_TIME_MILLIS);
    }

    /**
     * 获取当前日期和时间 yyyy-MM-dd HH:mm:ss
     *
     * @return 当前日期和时间
     */
    public static String nowDateTimeString() {
        return formatNow(FORMAT_DATE_TIME);
    }

    /**
     * format time string [ format HH:mm:ss ]
     *
     * @param time targeted time
     */
    public static String formatTime(Date time) {
        return formatWithPattern(time, FORMAT_TIME);
    }

    /**
     * Opens a connection to webUrl and formats its Date response header in the device's default
     * zone. URLConnection.getDate returns 0 when the header is absent, so that case formats the
     * epoch instead of failing. A malformed URL or an I/O error returns null.
     */
    public static String serverDateTime(String webUrl) {
        URLConnection uc = null;
        try {
            URL url = new URL(webUrl);
            uc = url.openConnection();
            uc.connect();
            long ld = uc.getDate();
            Date date = new Date(ld);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return format.format(date);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only HTTP connections have disconnect; the instanceof check also covers uc still
            // being null when new URL throws.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        return null;
    }

    public static Date parseDate(String datestr) {
        return parseWithPattern(datestr, FORMAT_DATE);
    }

    public static Date parseDateTime(String datestr) {
        return parseWithPattern(datestr, FORMAT_DATE_TIME);
    }

    public static Date parseTime(String time) {
        return parseWithPattern(time, FORMAT_TIME);
    }

    public static String formatDate(Date date) {
        return formatWithPattern(date, FORMAT_DATE);
    }

    public static String formatDateTime(Date date) {
        return formatWithPattern(date, FORMAT_DATE_TIME);
    }

    public static String formatDateTimeMillis(Date date) {
        return formatWithPattern(date, FORMAT_DATE_TIME_MILLIS);
    }

    /**
     * Takes the time before locking, so the string reflects the moment of the call even if the
     * lock is contended.
     */
    public static String formatNow(String pattern) {
        Date date = new Date();
        synchronized (FORMATTER) {
            FORMATTER.applyPattern(pattern);
            return FORMATTER.format(date);
        }
    }

    /**
     * Formats now with the pattern and parses the text back, which drops every field the pattern
     * lacks; with "HH:mm" the seconds and milliseconds become 0.
     */
    public static Date parseNowWithPattern(String pattern) {
        Date now = new Date();
        synchronized (FORMATTER) {
            FORMATTER.applyPattern(pattern);
            String nowStr = FORMATTER.format(now);

            ParsePosition pos = new ParsePosition(0);
            return FORMATTER.parse(nowStr, pos);
        }
    }

    public static Date parseDateTimeMillis(String datestr) {
        return parseWithPattern(datestr, FORMAT_DATE_TIME_MILLIS);
    }

    public static String formatDateFromMillis(long millis) {
        return formatMillisWithPattern(millis, FORMAT_DATE);
    }

    /**
     * On a ParseException the trace is printed and the initial value 0 is returned.
     */
    public static long parseDateTimeToMillis(String datestr) {
        long millis = 0L;
        synchronized (FORMATTER) {
            FORMATTER.applyPattern(FORMAT_DATE_TIME);
            try {
                millis = FORMATTER.parse(datestr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * The ParsePosition overload does not throw: unparsable text yields null, and parsing stops at
     * the end of the pattern, so trailing text is ignored.
     */
    public static Date parseWithPattern(String datestr, String pattern) {
        synchronized (FORMATTER) {
            FORMATTER.applyPattern(pattern);

            ParsePosition pos = new ParsePosition(0);
            return FORMATTER.parse(datestr, pos);
        }
    }

    public static String formatWithPattern(Date date, String pattern) {
        synchronized (FORMATTER) {
            FORMATTER.applyPattern(pattern);
            return FORMATTER.format(date);
        }
    }

    /**
     * Unlike CalendarUtils, this also compares ERA; all three fields use the default zone.
     */
    public static boolean isSameDayAsNow(long millis) {
        Calendar otherCal = Calendar.getInstance();
        otherCal.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        boolean sameDay = otherCal.get(Calendar.ERA) == now.get(Calendar.ERA) &&
                otherCal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                otherCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return sameDay;
    }

    /**
     * 时长 格式化
     *
     * @return 分：秒
     */
    public static String formatMinuteSecond(long duration) {
        // Minutes are not wrapped at 60: 3725000 ms is 3725 s, which gives 62 minutes and 5
        // seconds, printed "62:05". Integer division drops fractions of a second.
        int seconds = (int) (duration / 1000);
        // 处理秒
        int min = 0;
        if (seconds >= 60) {
            min = (seconds / 60);
            seconds = (seconds % 60);
        }

        StringBuilder sb = new StringBuilder();
        // Values below 10 get a leading zero; larger counts print in full.
        sb.append(min < 10 ? "0" + min : min);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds);
        return sb.toString();
    }

    /**
     * For example, 3725000 ms gives "01:02:05"; hours of 100 or more print in full.
     */
    public static String formatElapsed(long elapsed) {
        int seconds = (int) (elapsed / 1000);
        // 处理秒
        int minute = 0;
        if (seconds >= 60) {
            minute = (seconds / 60);
            seconds = (seconds % 60);
        }
        int hour = 0;
        // Hours only carry from minutes and never into days: 90000000 ms is 1500 minutes, printed
        // "25:00:00".
        if (minute >= 60) {
            hour = (minute / 60);
            minute = (minute % 60);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(hour < 10 ? "0" + hour : hour);
        sb.append(":");
        sb.append(minute < 10 ? "0" + minute : minute);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds);
        return sb.toString();
    }

    /**
     * 得到上海时间毫秒
     */
    public static long shanghaiTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return calendar.getTimeInMillis();
    }

    public static String formatMillisWithPattern(long millis, String pattern) {
        synchronized (FORMATTER) {
            FORMATTER.applyPattern(pattern);
            return FORMATTER.format(new Date(millis));
        }
    }

    /**
     * Same carrying as formatElapsed but starting from whole seconds: 3661 gives 1 hour, 1 minute
     * and 1 second, printed "01:01:01".
     */
    public static String formatSeconds(int seconds) {
        int hour = 0;
        int minute = 0;
        if (seconds >= 60) {
            minute = seconds / 60;
            seconds %= 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute %= 60;
        }

        return (hour >= 10 ? hour : ("0" + hour)) + ":" + (minute >= 10 ? minute : ("0" + minute)) + ":" + (seconds >= 10 ? seconds : ("0" + seconds));
    }

    /**
     * 将时间字符串转换成毫秒
     *
     * @param dateStr "2016-06-10 11:45:20"
     * @param mode    "yyyy-MM-dd HH:mm:ss"
     */
    public static long parseToMillis(String dateStr, String mode) {
        // Uses the default locale and zone, with a new formatter on each call.
        SimpleDateFormat format = new SimpleDateFormat(mode);
        Date d = new Date();
        try {
            // If parsing fails, d keeps the new Date() from above, so the current time in
            // milliseconds is returned instead of an error.
            d = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }
}
