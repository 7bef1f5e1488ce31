package cn.com.ralrezo.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewPageFragmentAdapter;
import cn.com.ralrezo.app.interf.BaseFragmentInterface;

/**
 * A page of tabs: a title area ({@code R.id.general_actionbar}), a tab strip and a ViewPager whose
 * tabs the subclass adds in {@link #onSetupTabAdapter(ViewPageFragmentAdapter)}. Then
 * {@link #initView(View)} and {@link #initData()} are called.
 */
public abstract class BaseViewPagerFragment extends Fragment
        implements View.OnClickListener, BaseFragmentInterface {

    private static final String STATE_CURRENT = "current_tab";

    /** The root of the page layout. */
    protected View mRoot;
    protected TabLayout mTabStrip;
    protected ViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_base_viewpager, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip = (TabLayout) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
        onSetupTabAdapter(mTabsAdapter);
        mViewPager.setAdapter(mTabsAdapter);
        mTabStrip.setupWithViewPager(mViewPager);
        if (mTabsAdapter.getCount() <= 1) {
            mTabStrip.setVisibility(View.GONE);
        }
        if (savedInstanceState != null) {
            int current = savedInstanceState.getInt(STATE_CURRENT, 0);
            if (current < mTabsAdapter.getCount()) {
                mViewPager.setCurrentItem(current, false);
            }
        }
        initView(view);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            outState.putInt(STATE_CURRENT, mViewPager.getCurrentItem());
        }
    }

    /** Adds the tabs. */
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /** Whether the page consumed a back press; by default it does not. */
    public boolean onBackPressed() {
        return false;
    }
}
