/*
 * Two no-argument setup callbacks, initView and initData, for implementing screens.
 */
package cn.com.ralrezo.app.interf;

public interface BaseViewInterface {

	/** 初始化View */
	public void initView();

	/** 初始化界面传递过来的参数 */
	public void initData();

}
