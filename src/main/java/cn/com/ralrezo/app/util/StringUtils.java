package cn.com.ralrezo.app.util;

import com.ma32767.common.commonutils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final Pattern SCRIPT_OR_STYLE = Pattern.compile(
            "<(script|style)[^>]*?>[\\s\\S]*?</\\1>", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINE_BREAK = Pattern.compile("<br\\s*/?>|</p>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /** True for null, "" and text of blanks only. */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * Same as isNullOrEmpty: blank text counts as empty.
     */
    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }

    /**
     * How long ago an epoch time (seconds or milliseconds) was: "刚刚", "N分钟前", "N小时前",
     * "N天前" (up to a month), else the date "yyyy-MM-dd".
     */
    public static String formatSomeAgo(long time) {
        // Values below 100000000000 are taken as seconds, so 1500000000 becomes 1500000000000 ms.
        long millis = time < 100000000000L ? time * 1000L : time;
        return formatSomeAgo(new Date(millis));
    }

    /** The same for a date text ("yyyy-MM-dd HH:mm:ss" or epoch); other text is returned as is. */
    public static String formatSomeAgo(String date) {
        Date d = TimeUtil.parse(date);
        if (d == null) {
            // Unparseable text comes back unchanged; null gives "".
            return date == null ? "" : date;
        }
        return formatSomeAgo(d);
    }

    private static String formatSomeAgo(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future shows its date.
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Whole units, rounded down: 59 s gives "刚刚", 90 minutes "1小时前", 29 days "29天前" and 30
            // days the date.
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // A new SimpleDateFormat on each call, as the class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** A phone number with its middle four digits hidden: 138****5678. */
    public static String getHidedPartPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 7) {
            return p;
        }
        // The four hidden characters sit in the middle: "1234567" gives "1****67". Eleven
        // characters always hide from index 3.
        int start = (p.length() - 4) / 2;
        if (p.length() == 11) {
            start = 3;
        }
        return p.substring(0, start) + "****" + p.substring(start + 4);
    }

    /**
     * The text of HTML: scripts and styles dropped, line breaks kept as newlines, tags removed, the
     * common entities decoded ("" for empty input).
     */
    public static String getReplacedHtmlTagTxt(String html) {
        if (html == null || html.length() == 0) {
            return "";
        }
        // Scripts and styles go first, or their code would be left as text once tags are stripped.
        // Breaks become newlines before TAG removes them.
        String text = SCRIPT_OR_STYLE.matcher(html).replaceAll("");
        text = LINE_BREAK.matcher(text).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        // "&amp;" is decoded last, so "&amp;lt;" gives "&lt;" and not "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
