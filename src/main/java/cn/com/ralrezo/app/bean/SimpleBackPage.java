package cn.com.ralrezo.app.bean;

import android.support.v4.app.Fragment;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.fragments.ArtworkAgreeFragment;
import cn.com.ralrezo.app.improve.general.fragments.ArtworkFragment;
import cn.com.ralrezo.app.improve.general.fragments.ArtworkSearchFragment;
import cn.com.ralrezo.app.improve.general.fragments.ChangePasswdFragment;
import cn.com.ralrezo.app.improve.general.fragments.FollowListFragment;
import cn.com.ralrezo.app.improve.general.fragments.MyInfoEditFragment;
import cn.com.ralrezo.app.improve.general.fragments.MyInfoViewFragment;
import cn.com.ralrezo.app.improve.general.fragments.UserFavoriteFragment;

/**
 * The pages that the one host activity (ui.SimpleBackActivity) can show: each page is a fragment
 * with a title. The value travels in the extra "BUNDLE_KEY_PAGE"; MYINFO_VIEW is 85, the value
 * that ViewUtil.clickAvatar sends with the action "easeui.society.detail.action".
 */
public enum SimpleBackPage {
    SEARCH(1, R.string.screens_search, ArtworkSearchFragment.class, false),
    USER_LIKE(2, R.string.screens_my_like, ArtworkAgreeFragment.class, false),
    USER_FAVORITE(3, R.string.screens_my_favorite, UserFavoriteFragment.class, false),
    FOLLOW_LIST(4, R.string.screens_my_follow, FollowListFragment.class, false),
    ARTWORK_LIST(5, R.string.screens_artworks, ArtworkFragment.class, false),
    MY_INFO_EDIT(6, R.string.screens_edit_info, MyInfoEditFragment.class, true),
    CHANGE_PASSWORD(7, R.string.screens_change_password, ChangePasswdFragment.class, true),
    /**
     * Values must be unique, because getPageByValue returns the first match. MYINFO_VIEW's 85 is
     * sent from outside this enum, so it must not change.
     */
    MYINFO_VIEW(85, R.string.screens_my_info, MyInfoViewFragment.class, true);

    private final int value;
    private final int title;
    private final Class<? extends Fragment> clz;
    /** The fragment draws its own title bar, so the host hides its toolbar. */
    private final boolean ownTitleBar;

    SimpleBackPage(int value, int title, Class<? extends Fragment> clz, boolean ownTitleBar) {
        this.value = value;
        this.title = title;
        this.clz = clz;
        this.ownTitleBar = ownTitleBar;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    public Class<? extends Fragment> getClz() {
        return clz;
    }

    public boolean hasOwnTitleBar() {
        return ownTitleBar;
    }

    /** The page of that value, or null. */
    public static SimpleBackPage getPageByValue(int value) {
        // This scans every page. A value with no page gives null, and the caller has to handle it.
        for (SimpleBackPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
