/*
 * Durations in milliseconds, held as implicitly public static final long fields. Each product is
 * computed in int before widening, and the largest value, 86,400,000 for a day, fits within int.
 * dailyIntervalMillis has the same value as oneDayMillis.
 */
package com.to.base.common;

public interface TimeConstants {
    /**
     * 1秒的毫秒数
      */
    long oneSecondMillis = 1000;
    /**
     * 1分钟的毫秒数
     */
    long oneMinuteMillis = 1000 * 60;
    /**
     * 5分钟的毫秒数
     */
    long fiveMinutesMillis = 1000 * 60 * 5;
    /**
     * 30分钟的毫秒数
     */
    long thirtyMinutesMillis = 1000 * 60 * 30;

    /**
     * 1小时的毫秒数
     */
    long oneHourMillis = 1000 * 60 * 60;
    /**
     * 2小时的毫秒数
     */
    long twoHoursMillis = 1000 * 60 * 60 * 2;
    /**
     * 一天的毫秒数
     */
    long oneDayMillis = 1000 * 60 * 60 * 24;

    /**
     * 5秒的毫秒数
      */
    long fiveSecondsMillis = 1000 * 5;
    /**
     * 3分钟毫秒数
      */
    long threeMinutesMillis = 1000 * 60 * 3;
    /**
     * 一天的时间间隔
     */
    long dailyIntervalMillis = 1000 * 60 * 60 * 24;
}
