package cn.com.ralrezo.app.util;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public class RegexValidator {
    /** A Chinese mobile number: 11 digits, "1" then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        // Outer blanks are ignored here, but the caller's text still holds them.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
