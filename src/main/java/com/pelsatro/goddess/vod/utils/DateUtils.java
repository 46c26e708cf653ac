/*
 * Converts between dates, timestamp strings and display labels, and builds release-year filters.
 * Most label methods format the input date and a reference day with the same pattern and compare
 * the strings to pick "today", "yesterday" or "the day before" resource text. The reference day is
 * the device's current day, or a server day in relativeDayLabel. The String-taking variants parse
 * "yyyy年MM月dd日" text or numeric timestamps, then hand the result to the Date-taking methods, so
 * null and parse-failure handling flows through to them. Label text comes from the app's Resources
 * via TVApplication.
 */
package com.pelsatro.goddess.vod.utils;

import android.content.res.Resources;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.ifunstv.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 日期处理类
 */
public class DateUtils {

    /**
     * Shared formatter with pattern "00", so a value such as 5 prints as "05"; the English locale
     * keeps ASCII digits whatever the device language.
     */
    private static DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

    static {
        decimalFormat.applyPattern("00");
    }

    /**
     * Returns 1 when the date falls on today, 2 for yesterday and so on up to 7 for six days ago,
     * and 0 for null or any other day. Only the "MM月dd日" strings are compared, so the year of the
     * date plays no part.
     */
    public static int getDaysAgo(Date date) {
        if (date == null) {
            return 0;
        }

        TVApplication.getAppResources();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");

        String dpt = formatter.format(calendar.getTime());


        // Each reference day comes from a fresh Calendar at the current time, shifted back by
        // whole days. Calendar handles month and year boundaries, so going back 1 day from the
        // first of a month gives the last day of the previous month.
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.add(Calendar.DATE, 0);
        String today = formatter.format(calendarToday.getTime());


        Calendar calendarToday1 = Calendar.getInstance();
        calendarToday1.add(Calendar.DATE, -1);
        String yesterday = formatter.format(calendarToday1.getTime());


        Calendar calendarToday2 = Calendar.getInstance();
        calendarToday2.add(Calendar.DATE, -2);
        String before = formatter.format(calendarToday2.getTime());

        Calendar calendarToday3 = Calendar.getInstance();
        calendarToday3.add(Calendar.DATE, -3);
        String before1 = formatter.format(calendarToday3.getTime());

        Calendar calendarToday4 = Calendar.getInstance();
        calendarToday4.add(Calendar.DATE, -4);
        String before2 = formatter.format(calendarToday4.getTime());

        Calendar calendarToday5 = Calendar.getInstance();
        calendarToday5.add(Calendar.DATE, -5);
        String before3 = formatter.format(calendarToday5.getTime());


        Calendar calendarToday6 = Calendar.getInstance();
        calendarToday6.add(Calendar.DATE, -6);
        String before4 = formatter.format(calendarToday6.getTime());


        // The result is one more than the day offset, which leaves 0 free to mean "no match".
        int days = 0;
        if (dpt.equals(today)) {
            days = 1;
        } else if (dpt.equals(yesterday)) {
            days = 2;
        } else if (dpt.equals(before)) {
            days = 3;
        } else if (dpt.equals(before1)) {
            days = 4;
        } else if (dpt.equals(before2)) {
            days = 5;
        } else if (dpt.equals(before3)) {
            days = 6;
        } else if (dpt.equals(before4)) {
            days = 7;
        }
        return days;
    }


    /**
     * 获取N年前的数据时间
     */
    public static FiltrateBean createYearFilter(int year) {
        // Builds a filter covering the whole calendar year that lies year years before now, with
        // id year + 1. For year 5 the start is widened to 2000-01-01 and the name becomes
        // "Y-2000", where Y is that earlier year. For example, year 1 gives name Y, start Y-01-01,
        // end Y-12-31 and id 2.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        //年前的时间
        FiltrateBean filtrate = new FiltrateBean();
        // The negative offset moves the calendar back, so year 0 yields the current year.
        calendar.add(Calendar.YEAR, -(year));
        String dpt = sdf.format(calendar.getTime());

        filtrate.setRelease_date_extent_start(dpt + "-01-01");
        filtrate.setId(year + 1);

        Logger.log("=====开始日期===" + dpt);
        if (year == 5) {
            filtrate.setName(dpt + "-2000");
            filtrate.setRelease_date_extent_end(dpt + "-12-31");
            filtrate.setRelease_date_extent_start("2000-01-01");
        } else {
            filtrate.setName(dpt);
            Logger.log("=====结果日期===" + dpt);
            filtrate.setRelease_date_extent_end(dpt + "-12-31");
        }
        return filtrate;
    }


    /**
     * Produces "label(MM/dd)". The label is the today, yesterday or day-before resource when the
     * date matches those days by month and day, and the localized weekday name otherwise; null
     * input returns null.
     */
    public static String formatWeekdayLabel(Date date) {
        if (date == null) {
            return null;
        }

        Resources res = TVApplication.getAppResources();
        String[] weekdays = new String[] {
                res.getString(R.string.sunday),
                res.getString(R.string.monday),
                res.getString(R.string.tuesday),
                res.getString(R.string.wednesday),
                res.getString(R.string.thursday),
                res.getString(R.string.friday),
                res.getString(R.string.saturday)
        };

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // Sunday-first array; the clamp keeps the index at 0 or above.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");

        String dpt = formatter.format(calendar.getTime());


        Calendar calendarToday = Calendar.getInstance();
        calendarToday.add(Calendar.DATE, 0);
        String today = formatter.format(calendarToday.getTime());


        Calendar calendarToday1 = Calendar.getInstance();
        calendarToday1.add(Calendar.DATE, -1);
        String yesterday = formatter.format(calendarToday1.getTime());


        Calendar calendarToday2 = Calendar.getInstance();
        calendarToday2.add(Calendar.DATE, -2);
        String before = formatter.format(calendarToday2.getTime());

        String weekday;
        if (dpt.equals(today)) {
            weekday = TVApplication.getAppResources().getString(R.string.today);
        } else if (dpt.equals(yesterday)) {
            weekday = TVApplication.getAppResources().getString(R.string.yesterday);
        } else if (dpt.equals(before)) {
            weekday = TVApplication.getAppResources().getString(R.string.the_day_before);
        } else {
            weekday = weekdays[index];
        }

        return weekday + "(" + dpt + ")";
    }

    /**
     * Formats a numeric timestamp string as "yyyy年MM月dd日" in the device time zone. A 13-character
     * string is read as milliseconds; any other length, such as a 10-digit value, is read as
     * seconds and multiplied by 1000. Text that is not a whole number throws
     * NumberFormatException.
     */
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        long time = new Long(timestamp);
        // 13 位为毫秒时间戳，否则按秒处理
        if (timestamp.length() == 13) {
            return formatter.format(new Date(time));
        } else {
            return formatter.format(new Date(time * 1000));
        }
    }


    /**
     * Applies the same length rule as formatTimestamp but returns the Date itself;
     * relativeDayLabel uses it for both of its arguments.
     */
    public static Date parseTimestamp(String timestamp) {
        long time = new Long(timestamp);
        // 13 位为毫秒时间戳，否则按秒处理
        if (timestamp.length() == 13) {
            return new Date(time);
        } else {
            return new Date(time * 1000);
        }

    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing when the text does not match
     * "yyyy年MM月dd日", and formatWeekdayLabel then returns null as well.
     */
    public static String weekdayLabel(String dateString) {
        if (dateString == null) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(dateString, pos);

        return formatWeekdayLabel(date);
    }

    /**
     * An unparsable string gives a null Date, which getDaysAgo maps to 0, the same result as a
     * date outside the last seven days.
     */
    public static int daysAgo(String dateString) {
        if (dateString == null) {
            return 0;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(dateString, pos);

        return getDaysAgo(date);
    }

    /**
     * Returns null for null or unparsable text, by way of formatShortDate.
     */
    public static String shortDateLabel(String dateString) {
        if (dateString == null) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(dateString, pos);

        return formatShortDate(date);
    }

    /**
     * Returns the localized "today" text when the date's "MM-dd" equals the current day's, and the
     * "MM-dd" string itself for any other day.
     */
    public static String formatShortDate(Date date) {
        if (date == null) {
            return null;
        }

        Resources res = TVApplication.getAppResources();
        String[] weekdays = new String[] {
                res.getString(R.string.sunday),
                res.getString(R.string.monday),
                res.getString(R.string.tuesday),
                res.getString(R.string.wednesday),
                res.getString(R.string.thursday),
                res.getString(R.string.friday),
                res.getString(R.string.saturday)
        };

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");

        String dpt = formatter.format(calendar.getTime());


        Calendar calendarToday = Calendar.getInstance();
        calendarToday.add(Calendar.DATE, 0);
        String today = formatter.format(calendarToday.getTime());


        Calendar calendarToday1 = Calendar.getInstance();
        calendarToday1.add(Calendar.DATE, -1);
        String yesterday = formatter.format(calendarToday1.getTime());


        Calendar calendarToday2 = Calendar.getInstance();
        calendarToday2.add(Calendar.DATE, -2);
        String before = formatter.format(calendarToday2.getTime());

        String weekday;
        if (dpt.equals(today)) {
            weekday = TVApplication.getAppResources().getString(R.string.today);
        } else {
            weekday = dpt;
        }

        return weekday;
    }

    /**
     * Turns a count of seconds into "HH:mm" and drops leftover seconds; for example, "3725" gives
     * hours 1 and minutes 2, so "01:02". Hours are not wrapped at 24, so "90000" gives "25:00".
     * Empty input returns an empty string.
     */
    public static String formatSeconds(String seconds) {
        if (seconds.isEmpty()) {
            return "";
        }

        int sec_num = Integer.parseInt(seconds);
        int hours = sec_num / 3600;
        int minutes = (sec_num - hours * 3600) / 60;

        String hour;
        if (hours < 10) hour = "0" + hours;
        else hour = "" + hours;

        String min;
        if (minutes < 10) min = "0" + minutes;
        else min = "" + minutes;

        String time = hour + ":" + min;

        return time;
    }

    /**
     * Both arguments are timestamp strings read by parseTimestamp. The target's "MM-dd" is
     * compared with the server day and the two days before it, not with the device clock. It
     * returns the matching resource text, or else the "MM-dd" string; a null dateString returns
     * null.
     */
    public static String relativeDayLabel(String dateString, String serverDateString) {
        if (dateString == null) {
            return null;
        }

        Resources res = TVApplication.getAppResources();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseTimestamp(dateString));

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String target = formatter.format(calendar.getTime());

        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(parseTimestamp(serverDateString));
        calendarToday.add(Calendar.DATE, 0);
        String today = formatter.format(calendarToday.getTime());


        Calendar calendarToday1 = Calendar.getInstance();
        calendarToday1.setTime(parseTimestamp(serverDateString));
        calendarToday1.add(Calendar.DATE, -1);
        String yesterday = formatter.format(calendarToday1.getTime());

        Calendar calendarToday2 = Calendar.getInstance();
        calendarToday2.setTime(parseTimestamp(serverDateString));
        calendarToday2.add(Calendar.DATE, -2);
        String before = formatter.format(calendarToday2.getTime());


        if (target.equals(today)) {
            target = res.getString(R.string.today);
        } else if (target.equals(yesterday)) {
            target = res.getString(R.string.yesterday);
        } else if (target.equals(before)) {
            target = res.getString(R.string.the_day_before);
        }

        return target;
    }

    /**
     * Returns true when the current clock time, to the minute, lies between the two "HH:mm"
     * bounds, both ends included. Null or empty bounds return false, and a bound that does not
     * parse throws ParseException.
     */
    public static boolean isWithinTimeRange(String time_app_start, String time_app_end) throws ParseException {
        if (time_app_start == null || time_app_start.equals(""))
            return false;
        if (time_app_end == null || time_app_end.equals(""))
            return false;

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        long time_start = dateFormat.parse(time_app_start).getTime();
        long time_end = dateFormat.parse(time_app_end).getTime();
        // The current time is formatted and parsed back through the same pattern so it lands on
        // the same base day as the two bounds and loses its seconds. For example, with bounds
        // "08:00" and "22:00", the result is true at 21:30 and still true at 22:00:45, because the
        // seconds are dropped.
        String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
        long time_now = dateFormat.parse(dateString).getTime();

        return time_now >= time_start && time_now <= time_end;
    }

    /**
     * Returns the current time as 24-hour "HH:mm", such as "09:05"; each call builds its own
     * Formatter, so no state is shared between callers.
     */
    public static String getCurrentTime() {

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        String pattern;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        mFormatBuilder.setLength(0);
        mFormatBuilder.setLength(0);
        if (hour >= 12) {
            pattern = "%02d:%02d";
            return mFormatter.format(pattern, hour, minute).toString();
        } else {
            pattern = "%02d:%02d";
            return mFormatter.format(pattern, hour, minute).toString();
        }
    }

    /**
     * 获取当前年份
     */
    public static String currentYear() {
        // Returns the current year followed by 年.
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        return year+"年";
    }


    /**
     * Converts milliseconds to "00:00:00" format
     *
     * @param millis duration in milliseconds
     * @return duration (00:00:00)
     */
    public static String formatMillis(int millis) {

        // Hours are not wrapped at 24 and always print with at least two digits. For example,
        // 3725000 ms gives 3725 seconds, so h 1, m 2, s 5 and "01:02:05", while 45000 ms gives
        // "00:00:45".
        StringBuilder mFormatBuilder = new StringBuilder();

        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());


        String durationFormat;
        // Integer division discards the leftover milliseconds.
        int seconds = millis / 1000;
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600);
        mFormatBuilder.setLength(0);
        if (h > 0) {
            durationFormat = "%02d:%02d:%02d";
            return mFormatter.format(durationFormat, h, m, s).toString();
        } else {
            durationFormat = "%02d:%02d:%02d";
            return mFormatter.format(durationFormat, h, m, s).toString();
        }
    }


}
