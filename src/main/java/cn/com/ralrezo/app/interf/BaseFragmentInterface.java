/*
 * Two setup callbacks for fragments; only initView receives the root view.
 */
package cn.com.ralrezo.app.interf;

import android.view.View;

/**
 * 所有继承BaseFragment需要实现的基础接口, 用于实现初始化
 */
public interface BaseFragmentInterface {

	/** 初始化View */
	public void initView(View view);

	public void initData();
}
