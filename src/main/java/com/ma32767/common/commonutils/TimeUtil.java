package com.ma32767.common.commonutils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server ("yyyy-MM-dd HH:mm:ss" strings, or epoch numbers in seconds or milliseconds)
 * turned into display text.
 */
public class TimeUtil {
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatYMDHMofChinese = "yyyy年MM月dd日 HH:mm";

    private static final String[] PARSE_FORMATS = {dateFormatYMDHMS, dateFormatYMDHM, dateFormatYMD,
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
    /** Epoch values below this are taken as seconds, above as milliseconds. */
    private static final long SECONDS_LIMIT = 100000000000L;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A date told relative to now: "刚刚" (under a minute), "N分钟前", "N小时前" (today),
     * "昨天 HH:mm", otherwise the date in outFormat. Text that is no date is returned unchanged.
     */
    public static String formatDateStr2Desc(String dateStr, String outFormat) {
        Date date = parse(dateStr);
        if (date == null) {
            // null becomes "", so the result can go straight into a view.
            return dateStr == null ? "" : dateStr;
        }
        return formatDate2Desc(date, outFormat);
    }

    /** The date in that pattern; text that is no date is returned unchanged. */
    public static String formatData(String format, String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(d);
    }

    /** The epoch time (seconds or milliseconds) in that pattern. */
    public static String formatData(String format, long time) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    private static String formatDate2Desc(Date date, String outFormat) {
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // A date in the future gets no relative words and is shown in outFormat.
        if (diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                // Whole minutes, rounded down: 119 s gives "1分钟前".
                return diff / MINUTE + "分钟前";
            }
            // Hours only within the same calendar day: at 01:00, a time three hours earlier falls
            // on yesterday and gives "昨天 22:00".
            if (isSameDay(today, then)) {
                return diff / HOUR + "小时前";
            }
            Calendar yesterday = (Calendar) today.clone();
            // Calendar.add rolls over the year, so on 1 January yesterday is 31 December.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(yesterday, then)) {
                return "昨天 " + new SimpleDateFormat(dateFormatHM, Locale.getDefault()).format(date);
            }
        }
        // A null or "" outFormat falls back to dateFormatYMDHM.
        String pattern = TextUtils.isEmpty(outFormat) ? dateFormatYMDHM : outFormat;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A date of the accepted forms, or null. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.length() == 0) {
            return null;
        }
        // 9 to 15 digits are an epoch number; 15 digits always fit in a long, so parseLong cannot
        // overflow. 8 digits such as 12345678 match no pattern and give null.
        if (s.matches("\\d{9,15}")) {
            return new Date(toMillis(Long.parseLong(s)));
        }
        // Longest patterns first: parse may stop before the end of the text, so "yyyy-MM-dd" tried
        // first would accept a full date-time and drop the time.
        for (String pattern : PARSE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict, so a month 13 or day 32 fails instead of rolling into the next month or
            // year.
            format.setLenient(false);
            try {
                return format.parse(s);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }
}
