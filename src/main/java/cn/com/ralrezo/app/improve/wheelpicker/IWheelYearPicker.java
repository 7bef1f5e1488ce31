package cn.com.ralrezo.app.improve.wheelpicker;

/**
 * Year wheel over an inclusive start..end frame. setYearStart and setYearEnd each move one bound
 * of that frame.
 */
public interface IWheelYearPicker {
    int getYearStart();

    int getYearEnd();

    int getCurrentYear();

    /**
     * @return currently selected year
     */
    int getSelectedYear();

    /**
     * Update the start and end years
     * @param start the first year (inclusive)
     * @param end the last year (inclusive)
     */
    void setYearFrame(int start, int end);

    /**
     * Manually select a year
     * @param year a year
     */
    void setSelectedYear(int year);

    void setYearStart(int start);

    void setYearEnd(int end);
}
