// Stand-in for the picker configuration of TimePickerDialog (com.jzxiang.pickerview.config), which no registry serves.
package com.jzxiang.pickerview.config;

/** Look of a wheel: theme colour (selected text and centre lines) and text size in sp. */
public class PickerConfig {
    public static final int DEFAULT_THEME_COLOR = 0xFFE60012;
    public static final int DEFAULT_TEXT_SIZE_SP = 12;

    public int mThemeColor = DEFAULT_THEME_COLOR;
    public int mWheelTVSize = DEFAULT_TEXT_SIZE_SP;
}
