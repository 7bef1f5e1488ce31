/*
 * Hosts four tab pages under a bottom TabLayout, adding each page's fragment the first time its
 * tab is selected and afterwards only hiding and showing them by tag. It also keeps red dots on
 * two tabs. The chat tab is marked from outside through setRedDot() and cleared by the login
 * event. The notification tab follows a per-user new-message flag in shared preferences and push
 * events delivered through RxManager. Showing the notification tab counts its messages as seen,
 * which clears the flag and the notice counts. The selected tab survives recreation through the
 * saved state, and the bus subscriptions are released in onDestroy.
 */
package cn.com.ralrezo.app.improve.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkAlbumActivity;
import cn.com.ralrezo.app.improve.general.activitys.OnlineFaqActivity;
import cn.com.ralrezo.app.improve.general.activitys.VideosCourseActivity;
import cn.com.ralrezo.app.improve.general.fragments.MessageFragment;
import cn.com.ralrezo.app.improve.general.service.BadgeIntentService;
import cn.com.ralrezo.app.improve.main.tabs.IndexFragment;
import cn.com.ralrezo.app.improve.main.tabs.MsgFragement;
import cn.com.ralrezo.app.improve.notice.NoticeManager;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.interf.OnTabReselectListener;
import cn.com.ralrezo.app.service.NoticeUtils;

import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.commonutils.SPUtils;

import rx.functions.Action1;

/**
 * The launcher: a bottom tab bar over the home, chat, notification and "my" pages, and an options
 * menu opening the video courses, the online Q&A and the artwork albums.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    /**
     * These tab positions must match the order of TAB_TITLES, because tabs are added in that order
     * and createTabFragment switches on the position.
     */
    public static final int TAB_INDEX = 0;
    public static final int TAB_MSG = 1;
    public static final int TAB_NOTICE = 2;
    public static final int TAB_MY = 3;
    private static final int[] TAB_TITLES = {R.string.main_tab_name_index, R.string.main_tab_name_msg,
            R.string.main_tab_name_notice, R.string.my};

    /** Options menu items. */
    public static final int MENU_VIDEO_COURSE = 1;
    public static final int MENU_ONLINE_FAQ = 2;
    public static final int MENU_ALBUM = 3;

    private TabLayout mTabs;
    /**
     * True between onStart and onStop. The push handler only marks messages as seen while this is
     * set.
     */
    private boolean mStarted;
    /**
     * Holds the bus subscriptions made in onCreate; onDestroy clears them.
     */
    private final RxManager mRxManager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = (TabLayout) findViewById(R.id.main_tabs);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int title : TAB_TITLES) {
            View tabView = inflater.inflate(R.layout.main_tab_item, mTabs, false);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(title);
            // Tabs are added unselected, so no selection callback fires before the listener is
            // attached. The real selection happens further down.
            mTabs.addTab(mTabs.newTab().setCustomView(tabView), false);
        }
        mTabs.addOnTabSelectedListener(this);
        int selected = savedInstanceState == null ? TAB_INDEX : savedInstanceState.getInt("tab", TAB_INDEX);
        // Selecting after the listener is registered runs onTabSelected, which creates the page's
        // fragment, or shows the one restored under its tag.
        mTabs.getTabAt(selected).select();

        // New messages (push or notice poll) mark the notification tab unless it is shown; a shown
        // page lists them at once (MessageFragment refreshes), so they count as seen.
        mRxManager.on("on_push_message_receive", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // For example, with the home tab shown, a push marks the notification dot. With
                // the notification tab shown and the activity started, onNoticeShown clears the
                // flag and counts instead. If the activity is stopped on the notification tab, the
                // push changes nothing.
                if (mTabs.getSelectedTabPosition() != TAB_NOTICE) {
                    setRedDot(true);
                } else if (mStarted) {
                    onNoticeShown();
                }
            }
        });
        mRxManager.on("onlogout", new Action1<Object>() {
            @Override
            public void call(Object o) {
                setRedDot(false);
            }
        });
        // a login connects the chat again (LoginActivity, RegisterActivity)
        mRxManager.on("onlogin", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Login clears the chat-tab mark set by setRedDot().
                showDot(TAB_MSG, false);
            }
        });
        // A new-message flag saved earlier marks the dot at start-up, unless the notification page
        // is the one being shown.
        if (hasNewMessage() && selected != TAB_NOTICE) {
            setRedDot(true);
        }
        NoticeUtils.startNoticeAlarm(this);
    }

    @Override
    protected void onStart() {
        // The hidden tab fragments start too: MessageFragment.onStart takes the new-message flag as
        // seen (clearing the dot), so for a hidden notice page the flag and the dot are kept.
        boolean unseen = mTabs.getSelectedTabPosition() != TAB_NOTICE && hasNewMessage();
        super.onStart();
        mStarted = true;
        if (unseen) {
            // Writes back the flag that MessageFragment clears during super.onStart. This way a
            // later visit to the notification tab still finds the messages pending.
            SPUtils.setSharedBooleanData(newMessageKey(), true);
            setRedDot(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxManager.clear();
    }

    private static String newMessageKey() {
        // The flag is kept per logged-in uid, so each account has its own unread state.
        return "message_new" + AppContext.getInstance().getLoginUid();
    }

    private static boolean hasNewMessage() {
        // A logged-out user never has new messages, whatever value is stored.
        return AppContext.getInstance().isLogin() && SPUtils.getSharedBooleanData(newMessageKey());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_VIDEO_COURSE, 1, R.string.screens_video_course);
        menu.add(Menu.NONE, MENU_ONLINE_FAQ, 2, R.string.screens_online_faq);
        menu.add(Menu.NONE, MENU_ALBUM, 3, R.string.screens_albums);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_VIDEO_COURSE:
                VideosCourseActivity.launch(this);
                return true;
            case MENU_ONLINE_FAQ:
                OnlineFaqActivity.launch(this);
                return true;
            case MENU_ALBUM:
                ArtworkAlbumActivity.launch(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back under the same key to reselect the tab.
        outState.putInt("tab", mTabs.getSelectedTabPosition());
    }

    /** The fragment of a tab, made the first time the tab is shown. */
    protected Fragment createTabFragment(int position) {
        switch (position) {
            case TAB_INDEX:
                return new IndexFragment();
            case TAB_MSG:
                return new MsgFragement();
            case TAB_NOTICE:
                return new MessageFragment();
            case TAB_MY:
                return new MyInfoFragment();
            default:
                return null;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Walks every tab position. The chosen tab's fragment is added on first use or shown, and
        // every other fragment that exists is hidden, so pages keep their state across switches.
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
        // Committing immediately puts the fragment in place before onNoticeShown runs. Allowing
        // state loss means a switch after onSaveInstanceState is not rejected.
        ft.commitNowAllowingStateLoss();
        if (tab.getPosition() == TAB_NOTICE) {
            onNoticeShown();
        }
    }

    /** The notification page is shown: its messages count as seen. */
    private void onNoticeShown() {
        // Messages are pending if the dot is up or the notice manager counts any messages. For
        // example, with the dot hidden, a count of 0 and the flag false, nothing is cleared and
        // the badge service is not called.
        boolean pending = isDotShown(TAB_NOTICE) || NoticeManager.getNotice().getMessage() > 0;
        showDot(TAB_NOTICE, false);
        if (hasNewMessage()) {
            SPUtils.setSharedBooleanData(newMessageKey(), false);
            pending = true;
        }
        if (pending) {
            NoticeManager.clear();
            BadgeIntentService.lanuch(this, 0, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Only pages that implement OnTabReselectListener react. A tab whose fragment was never
        // added finds null and does nothing.
        Fragment f = getSupportFragmentManager().findFragmentByTag(tagOf(tab.getPosition()));
        if (f instanceof OnTabReselectListener) {
            ((OnTabReselectListener) f).onTabReselect();
        }
    }

    private static String tagOf(int position) {
        // The tags tie positions to fragments, so fragments restored after recreation are found
        // again instead of being added a second time.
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

    private boolean isDotShown(int position) {
        // A tab without a custom view reports no dot.
        View custom = mTabs.getTabAt(position).getCustomView();
        return custom != null && custom.findViewById(R.id.tab_dot).getVisibility() == View.VISIBLE;
    }

    private void showDot(int position, boolean show) {
        View custom = mTabs.getTabAt(position).getCustomView();
        // Unlike isDotShown, this assumes the custom view exists. That holds for the tabs built in
        // onCreate.
        custom.findViewById(R.id.tab_dot).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
