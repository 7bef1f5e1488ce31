/*
 * Builds InputFilter arrays for numeric text fields, and each getter creates a fresh filter. Each
 * filter returns "" to reject the typed text or null to accept it unchanged. One filter rejects a
 * typed '.' and a leading zero and caps the length at 8. The other allows amounts with at most two
 * decimals and 11 characters.
 */
package com.ma32767.common.commonutils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterUtil {
    public static InputFilter[] getMoneyFilter0() {
        InputFilter moneyFilter0 = new MoneyInputFilter0();
        return new InputFilter[]{moneyFilter0};
    }

    public static InputFilter[] getMoneyFilter1() {
        InputFilter moneyFilter1 = new MoneyInputFilter1();
        return new InputFilter[]{moneyFilter1};
    }

    //数字输入过滤
    private static class MoneyInputFilter1 implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {

            //最多8位
            final int MAX_VALUE = 8;
            String source_string = source.toString();
            String dest_string = dest.toString();

            // These checks compare the whole source, so they match single-character typing of '.'
            // or '0'.
            if (source_string.equals(".")) {

                return "";
            }
            // A zero is blocked only in an empty field: "" plus "0" is rejected, while "5" plus
            // "0" gives "50".
            if (source_string.equals("0") && dest_string.length() == 0) {

                return "";
            }
            // Checks the length before insertion: at 7 characters one more is accepted, reaching
            // 8, and after that all input is rejected.
            if (dest_string.length() >= MAX_VALUE) {
                return "";
            }

            return null;
        }
    }

    //钱类型的输入过滤
    private static class MoneyInputFilter0 implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A '.' typed into an empty field becomes "0.".
            if (dest.toString().length() == 0 && source.toString().equals(".")) {

                return "0.";
            }
            // A '.' inserted at the very start of text with no dot also gets a leading zero, so
            // "5" becomes "0.5".
            if (dstart == 0 && dend == 0 && source.toString().equals(".") && !dest.toString().contains(".")) {

                return "0.";
            }
            // A '0' inserted at the start of non-empty text is rejected, so "5" cannot become
            // "05".
            if (dstart == 0 && dend == 0 && source.toString().equals("0") && !dest.toString().equals(".") && dest.toString().length() > 0) {

                return "";
            }
            // When the text is exactly "0", only '.' may follow: "0" then "3" is rejected, while
            // "0" then "." gives "0.".
            if (dest.toString().equals("0") && !source.toString().equals(".")) {

                return "";
            }
            // Blocks "0.00"; the decimal check below alone would allow it (length 3 minus index 1
            // is 2).
            if (dest.toString().equals("0.0") && source.toString().equals("0")) {

                return "";
            }
            if (dest.toString().contains(".")) {
                if (source.toString().equals(".")) {

                    return "";
                } else {

                    int index = dest.toString().indexOf(".");
                    // Rejects input once two digits follow the dot: for "12.34", length 5 minus
                    // index 2 is 3 > 2. The test uses the whole text, not the cursor position.
                    if (dest.toString().length() - index > 2) {
                        return "";
                    }
                }
            }
            //最大的值
            final int MAX_VALUE = 11;

            // At 11 existing characters, dot included, nothing more is accepted.
            if (dest.toString().length() >= MAX_VALUE) {
                return "";
            }

            return null;
        }
    }
}
