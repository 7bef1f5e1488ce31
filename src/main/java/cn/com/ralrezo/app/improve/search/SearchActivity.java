package cn.com.ralrezo.app.improve.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.fragments.ArtworkSearchFragment;
import cn.com.ralrezo.app.improve.general.fragments.PhoneFindFragment;
import cn.com.ralrezo.app.util.TDevice;

/**
 * Search: a search box over two tabs, works (ArtworkSearchFragment) and users by phone
 * (PhoneFindFragment). The text of the box is passed to the shown tab's search(String); a tab
 * shown later searches the same text when it has not yet.
 */
public class SearchActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    public static final int TAB_ARTWORK = 0;
    public static final int TAB_USER = 1;
    /** Optional extra: a text to search at once. */
    public static final String EXTRA_KEYWORD = "keyword";
    private static final String[] TAB_TITLES = {"作品", "用户"};
    private static final String[] TAB_HINTS = {"搜索作品名称、作者、材质", "输入手机号查找用户"};
    private static final String TAG_PREFIX = "search_tab_";

    private EditText mInput;
    private TabLayout mTabs;
    /** The text each tab searched last. */
    private final String[] mSearched = new String[2];

    public static void show(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // A context that is not an Activity has no task to start into, so the new screen needs its
        // own.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_search);
        mInput = (EditText) findViewById(R.id.scr_search_input);
        mTabs = (TabLayout) findViewById(R.id.scr_search_tabs);

        findViewById(R.id.scr_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scr_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action and a hardware Enter. Only the key-down
                // counts, so one press runs one search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // Fragments added by the fragment manager come back by themselves when the screen is
        // recreated. They are added only once, or each tab would exist twice. The artwork tag
        // stands in for both.
        if (fm.findFragmentByTag(TAG_PREFIX + TAB_ARTWORK) == null) {
            Fragment artwork = new ArtworkSearchFragment();
            artwork.setArguments(new Bundle());
            Fragment user = new PhoneFindFragment();
            user.setArguments(new Bundle());
            // commitNow makes the fragments findable by tag before the tab is selected below.
            fm.beginTransaction()
                    .add(R.id.scr_search_container, artwork, TAG_PREFIX + TAB_ARTWORK)
                    .add(R.id.scr_search_container, user, TAG_PREFIX + TAB_USER)
                    .hide(user)
                    .commitNow();
        }

        for (String title : TAB_TITLES) {
            // Tabs are added unselected so nothing fires before the listener is registered. The
            // explicit select() below then runs onTabSelected, which shows one fragment and sets
            // the hint.
            mTabs.addTab(mTabs.newTab().setText(title), false);
        }
        mTabs.addOnTabSelectedListener(this);
        // Restores the tab saved in onSaveInstanceState; the first creation opens on works.
        int selected = savedInstanceState == null ? TAB_ARTWORK : savedInstanceState.getInt("tab", TAB_ARTWORK);
        mTabs.getTabAt(selected).select();

        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // Runs only on first creation, so a recreated screen does not search the extra again.
        if (savedInstanceState == null && keyword != null && keyword.trim().length() > 0) {
            mInput.setText(keyword);
            search();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", mTabs.getSelectedTabPosition());
    }

    private int currentTab() {
        int position = mTabs.getSelectedTabPosition();
        // The position is -1 while no tab is selected; works is the fallback then.
        return position < 0 ? TAB_ARTWORK : position;
    }

    /** Passes the text of the box to the shown tab. */
    private void search() {
        String text = mInput.getText().toString().trim();
        if (text.length() == 0) {
            AppContext.showToastShort("请输入搜索内容");
            return;
        }
        TDevice.hideSoftKeyboard(mInput);
        searchIn(currentTab(), text);
    }

    private void searchIn(int tab, String text) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + tab);
        if (fragment instanceof ArtworkSearchFragment) {
            ((ArtworkSearchFragment) fragment).search(text);
        } else if (fragment instanceof PhoneFindFragment) {
            ((PhoneFindFragment) fragment).search(text);
        } else {
            return;
        }
        // Recorded only when a fragment took the search, so a tab without its fragment retries on
        // the next switch.
        mSearched[tab] = text;
    }

    /** The fragment of a tab (TAB_ARTWORK or TAB_USER). */
    public Fragment getTabFragment(int tab) {
        return getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            Fragment f = fm.findFragmentByTag(TAG_PREFIX + i);
            if (f == null) {
                continue;
            }
            if (i == position) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        // Committed at once, so the shown fragment is in place before searchIn below. State loss
        // is tolerated because a tab can be selected after the state was saved.
        ft.commitNowAllowingStateLoss();
        mInput.setHint(TAB_HINTS[position]);
        String text = mInput.getText().toString().trim();
        // Skips a repeat of the text this tab already searched. mSearched is not saved, so after
        // recreation the first switch to a tab searches again.
        if (text.length() > 0 && !text.equals(mSearched[position])) {
            searchIn(position, text);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
