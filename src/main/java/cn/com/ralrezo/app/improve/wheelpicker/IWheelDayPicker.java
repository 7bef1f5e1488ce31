package cn.com.ralrezo.app.improve.wheelpicker;

/**
 * Day wheel. The days it offers depend on the year and month passed through setYearAndMonth,
 * setYear or setMonth.
 */
public interface IWheelDayPicker {
    int getCurrentDay();

    int getMonth();

    int getYear();

    /**
     * @return currently selected day
     */
    int getSelectedDay();

    /**
     * Manually select a day
     * @param day a day of a month
     */
    void setSelectedDay(int day);

    /**
     * Update day picker with year and month
     * @param year year
     * @param month month
     */
    void setYearAndMonth(int year, int month);

    /**
     * Update day picker with year
     * @param year
     */
    void setYear(int year);

    /**
     * Update day picker with month
     * @param month
     */
    void setMonth(int month);
}
