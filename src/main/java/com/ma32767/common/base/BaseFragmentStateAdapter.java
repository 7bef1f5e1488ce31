package com.ma32767.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A pager of fragments with one title each (for a TabLayout's setupWithViewPager). It reads the
 * caller's lists, so a caller that changes them calls notifyDataSetChanged().
 */
public class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public BaseFragmentStateAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        // A null list becomes empty, so the pager shows no pages instead of failing on a null
        // list.
        this.fragments = fragments == null ? Collections.<Fragment>emptyList() : fragments;
        this.titles = titles == null ? Collections.<String>emptyList() : titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles become empty. For example, with 3 fragments and 2 titles, page 2 is
        // titled "".
        return position < titles.size() ? titles.get(position) : "";
    }
}
