package cn.com.ralrezo.app.improve.wheelpicker;

/**
 * Month wheel that exposes its selected month and lets callers set it.
 */
public interface IWheelMonthPicker {
    int getCurrentMonth();

    /**
     * @return currently selected month
     */
    int getSelectedMonth();

    /**
     * Manually select a month
     * @param month a month
     */
    void setSelectedMonth(int month);
}
