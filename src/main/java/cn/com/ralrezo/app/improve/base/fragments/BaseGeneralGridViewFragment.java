/*
 * When its tab is reselected, the grid jumps to its first item, turns on refreshing and reloads,
 * but only once mGridView exists.
 */
package cn.com.ralrezo.app.improve.base.fragments;

import cn.com.ralrezo.app.interf.OnTabReselectListener;

/**
 * 列表widget 基类
 *
 */

public abstract class BaseGeneralGridViewFragment<T> extends BaseGridViewFragment<T> implements OnTabReselectListener {

	@Override
	public void onTabReselect() {
		if (mGridView != null) {
			mGridView.setSelection(0);
			// 滚动到顶部后刷新列表
			mRefreshLayout.setRefreshing(true);
			onRefreshing();
		}
	}

}
