package com.ma32767.common.commonutils;

import com.ma32767.common.baseapp.BaseApplication;

/**
 * Conversions between dp and pixels on the device's screen.
 */
public class DisplayUtil {

    /** Pixels of dp density-independent pixels, rounded. */
    public static int dip2px(float dp) {
        float density = BaseApplication.getAppResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10dp at density 1.5 gives 15, and 1dp
        // at 2.75 gives 3.
        return (int) (dp * density + 0.5f);
    }
}
