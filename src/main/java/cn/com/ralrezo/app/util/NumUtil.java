/*
 * Number conversion helpers for parsing strings and narrowing longs.
 */
package cn.com.ralrezo.app.util;

public class NumUtil {

    public static int getIntGender(String input) {
        int rtn = -1;
        try {
            // Null or non-numeric input, such as "abc", falls back to -1; "2" returns 2.
            rtn = Integer.parseInt(input);
        } catch (Exception e) {
            TLog.log("parse int failed: " + input);
        }
        return rtn;
    }

    public static int toInt(Long input) {
        return input.intValue();
    }

}
