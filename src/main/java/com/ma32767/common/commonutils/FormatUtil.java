package com.ma32767.common.commonutils;

/**
 * Small checks and conversions of text.
 */
public class FormatUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean stringIsEmpty(String s) {
        // trim drops every char up to U+0020, so tabs and line breaks count as blanks too.
        return s == null || s.trim().length() == 0;
    }
}
