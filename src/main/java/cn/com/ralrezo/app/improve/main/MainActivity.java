package cn.com.ralrezo.app.improve.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.interf.OnTabReselectListener;

/**
 * The launcher: a bottom tab bar over the home, chat, notification and "my" pages.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    public static final int TAB_INDEX = 0;
    public static final int TAB_MSG = 1;
    public static final int TAB_NOTICE = 2;
    public static final int TAB_MY = 3;
    private static final int[] TAB_TITLES = {R.string.main_tab_name_index, R.string.main_tab_name_msg,
            R.string.main_tab_name_notice, R.string.my};

    private TabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = (TabLayout) findViewById(R.id.main_tabs);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int title : TAB_TITLES) {
            View tabView = inflater.inflate(R.layout.main_tab_item, mTabs, false);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(title);
            mTabs.addTab(mTabs.newTab().setCustomView(tabView), false);
        }
        mTabs.addOnTabSelectedListener(this);
        int selected = savedInstanceState == null ? TAB_INDEX : savedInstanceState.getInt("tab", TAB_INDEX);
        mTabs.getTabAt(selected).select();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", mTabs.getSelectedTabPosition());
    }

    /** The fragment of a tab, made the first time the tab is shown. */
    protected Fragment createTabFragment(int position) {
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            Fragment f = fm.findFragmentByTag(tagOf(i));
            if (i == tab.getPosition()) {
                if (f == null) {
                    f = createTabFragment(i);
                    if (f != null) {
                        ft.add(R.id.main_container, f, tagOf(i));
                    }
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tagOf(tab.getPosition()));
        if (f instanceof OnTabReselectListener) {
            ((OnTabReselectListener) f).onTabReselect();
        }
    }

    private static String tagOf(int position) {
        return "main_tab_" + position;
    }

    /** Marks the chat tab: the chat service is not connected. */
    public void setRedDot() {
        showDot(TAB_MSG, true);
    }

    /** Shows or clears the mark on the notification tab (a new message has come). */
    public void setRedDot(boolean show) {
        showDot(TAB_NOTICE, show);
    }

    private void showDot(int position, boolean show) {
        View custom = mTabs.getTabAt(position).getCustomView();
        custom.findViewById(R.id.tab_dot).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
