/*
 * Returns the default display's width and height in pixels, querying WindowManager through the
 * application context and caching each value in a static field.
 */
package cn.com.ralrezo.app.util;

import android.content.Context;
import android.view.WindowManager;

import cn.com.ralrezo.app.AppContext;

public class DeviceUtil {

    private static int width = 0;
    private static int heigh = 0;

    public static int getWidth() {
        // Zero doubles as the not-yet-read marker, so a display that reports 0 is queried again on
        // every call.
        if (width != 0) {
            return width;
        }
        else {
            WindowManager wm = (WindowManager) AppContext.getInstance().getSystemService(
                    Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
            return width;
        }
    }

    public  static  int getHeigh(){
        if (heigh!=0) {
            return heigh;
        }
        else {
            WindowManager wm=(WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
            heigh=wm.getDefaultDisplay().getHeight();
            return heigh;
        }
    }
}
