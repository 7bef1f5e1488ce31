/*
 * Abstract fragment base that requires subclasses to handle tab clicks, refresh and keyword
 * search.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import cn.com.ralrezo.app.base.MyBaseFragment;

public abstract class BaseAllFragment extends MyBaseFragment {
    abstract public void onTabClick();

    abstract public void onRefresh();

    abstract public void onSearch(String key);
}
