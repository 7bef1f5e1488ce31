package cn.com.ralrezo.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewPageFragmentAdapter;
import cn.com.ralrezo.app.interf.BaseFragmentInterface;

/**
 * A page of tabs: a title area ({@code R.id.general_actionbar}) and a ViewPager whose tabs the
 * subclass adds in {@link #onSetupTabAdapter(ViewPageFragmentAdapter)}.
 */
public abstract class BaseViewPagerFragment extends Fragment
        implements View.OnClickListener, BaseFragmentInterface {

    /** The root of the page layout. */
    protected View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_base_viewpager, container, false);
        // The child fragment manager makes the tab fragments live and die with this page rather
        // than with the activity.
        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
        // Tabs are added before setAdapter, so the pager sees the full count on its first layout.
        onSetupTabAdapter(adapter);
        ((ViewPager) mRoot.findViewById(R.id.pager)).setAdapter(adapter);
        return mRoot;
    }

    /** Adds the tabs. */
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /** Whether the page consumed a back press; by default it does not. */
    public boolean onBackPressed() {
        return false;
    }
}
