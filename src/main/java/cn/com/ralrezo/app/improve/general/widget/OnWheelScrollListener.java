package cn.com.ralrezo.app.improve.general.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when WheelView is being started scrolling
 * <p>The onScrollingFinished() method is called when WheelView is being finished scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed. 
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling finished.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
