package cn.com.ralrezo.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of {@link cn.com.ralrezo.app.base.BaseViewPagerFragment}: one page per added tab.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final List<Fragment> mFragments = new ArrayList<>();

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /** Adds a tab showing that fragment class with those arguments (may be null). */
    public void addTab(String title, String tag, Class<?> fragmentClass, Bundle args) {
        // The fragment is created right away; pages appear in the order addTab was called.
        mFragments.add(Fragment.instantiate(mContext, fragmentClass.getName(), args));
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1.
        return mFragments.get(position);
    }
}
