package com.cyvitec.lib_common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * 默认格式，millis2String(long) 与 string2Millis(String) 使用。
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String EXERCISE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String[] CHINESE_WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString(DateFormat format) {
        return millis2String(System.currentTimeMillis(), format);
    }

    /**
     * 格式为 yyyy-MM-dd HH:mm:ss
     */
    public static String millis2String(long millis) {
        return millis2String(millis, getFormat(DEFAULT_PATTERN));
    }

    public static String millis2String(long millis, String pattern) {
        return millis2String(millis, getFormat(pattern));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析，解析失败返回 -1。
     */
    public static long string2Millis(String time) {
        return string2Millis(time, getFormat(DEFAULT_PATTERN));
    }

    /**
     * 按 yyyy-MM-dd 解析，得到当天零点的毫秒值；解析失败返回 -1。
     */
    public static long string2LongMillis(String date) {
        return string2Millis(date, getFormat(FORMAT_YYYY_MM_DD));
    }

    private static long string2Millis(String time, DateFormat format) {
        if (time == null) {
            return -1;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 做题记录的提交时间，格式为 yyyy-MM-dd HH:mm
     */
    public static String getExerciseTime(long millis) {
        return millis2String(millis, getFormat(EXERCISE_PATTERN));
    }

    /**
     * 星期几，例如 "星期一"
     */
    public static String getChineseWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return CHINESE_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isToday(long millis) {
        long todayStart = getTodayStartTime();
        return millis >= todayStart && millis < todayStart + DAY_MILLIS;
    }

    /**
     * 今天零点的毫秒值
     */
    public static long getTodayStartTime() {
        return getDayStartTime(System.currentTimeMillis());
    }

    /**
     * millis 所在那一天零点的毫秒值
     */
    public static long getDayStartTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        clearTime(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * 指定日期零点的毫秒值。month 与 Calendar.MONTH 一致，从 0 开始（6 即 7 月）。
     */
    public static long getTimeInMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 现在距 millis 的整天数，不足一天的部分舍去；millis 在将来时为负数。
     */
    public static long getDayInterval(long millis) {
        return (System.currentTimeMillis() - millis) / DAY_MILLIS;
    }

    /**
     * 某月第一天零点的毫秒值，month 从 1 开始（例如服务器返回的 "2023-05" 中的 5）。
     */
    public static long getStartMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 某月最后一毫秒（下月第一天零点减 1），month 从 1 开始。
     */
    public static long getEndMoth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
