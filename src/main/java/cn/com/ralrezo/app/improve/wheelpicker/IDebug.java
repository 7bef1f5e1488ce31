package cn.com.ralrezo.app.improve.wheelpicker;

/**
 * Implemented by pickers that can switch their own logcat debug output on or off.
 */
public interface IDebug {
    /**
     * Whether to show debug log in logcat or not
     * @param debug the debug mode
     */
    void setDebug(boolean debug);
}
