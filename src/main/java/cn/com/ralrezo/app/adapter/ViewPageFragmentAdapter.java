package cn.com.ralrezo.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of {@link cn.com.ralrezo.app.base.BaseViewPagerFragment}: each tab is a fragment
 * class with its arguments, made when the pager first shows it. The tab strip reads the titles
 * through {@link #getPageTitle(int)}.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final List<ViewPageInfo> mTabs = new ArrayList<>();

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Adds a tab.
     *
     * @param title         the tab's title
     * @param tag           a name for the tab
     * @param fragmentClass the fragment shown in the tab (public, with a no-argument constructor)
     * @param args          the fragment's arguments, may be null
     */
    public void addTab(String title, String tag, Class<?> fragmentClass, Bundle args) {
        mTabs.add(new ViewPageInfo(title, tag, fragmentClass, args));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    private static final class ViewPageInfo {
        final String title;
        final String tag;
        final Class<?> clss;
        final Bundle args;

        ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
