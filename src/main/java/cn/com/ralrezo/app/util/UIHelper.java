package cn.com.ralrezo.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.improve.biz.DictUtil;
import cn.com.ralrezo.app.improve.chat.activity.ChatActivity;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.CommentActivity;
import cn.com.ralrezo.app.improve.general.activitys.StudentAuthActivity;
import cn.com.ralrezo.app.improve.general.activitys.StudentAuthedActivity;
import cn.com.ralrezo.app.improve.search.SearchActivity;
import cn.com.ralrezo.app.ui.LoginActivity;
import cn.com.ralrezo.app.ui.SettingsActivity;
import cn.com.ralrezo.app.ui.SimpleBackActivity;

import com.ma32767.common.imagePager.BigImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Navigation between the screens of the app.
 */
public class UIHelper {
    /** The detail type of an artwork in showDetail. */
    public static final int DETAIL_TYPE_ARTWORK = 10;
    /** The comment type of the (dormant) house listing. */
    public static final String COMMENT_TYPE_HOUSE = "house";

    private UIHelper() {
    }

    /**
     * A non-Activity context, such as the application or a service, cannot start an activity
     * without NEW_TASK.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The login screen (phone + password, WeChat, QQ). */
    public static void showLoginActivity(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /** Settings, with log-out. */
    public static void showSetting(Context context) {
        start(context, new Intent(context, SettingsActivity.class));
    }

    /** A chat: conversationId is "u"+uid for a user; chatType 1 single chat, 2 group chat. */
    public static void showChatDetail(Context context, String conversationId, int chatType) {
        // Logged-out users get the login screen instead of the chat.
        if (!AppContext.getInstance().isLogin()) {
            showLoginActivity(context);
            return;
        }
        start(context, ChatActivity.createIntent(context, conversationId, chatType));
    }

    /** A student's (artist's) home page by user id. */
    public static void showStudentDetail(Context context, long uid) {
        StudentDetailActivity.show(context, uid);
    }

    /** The screen after a successful student check: the verified student's data. */
    public static void showStudentAuthedActivity(Context context) {
        // Only a StudentAuthActivity context is finished below; other callers stay on the stack.
        start(context, new Intent(context, StudentAuthedActivity.class));
        // The check form is done once the student is verified.
        if (context instanceof StudentAuthActivity) {
            ((Activity) context).finish();
        }
    }

    /** A picture (e.g. an avatar) full screen. */
    public static void showUserAvatar(Context context, String portraitUrl) {
        if (StringUtils.isNullOrEmpty(portraitUrl)) {
            AppContext.showToastShort("暂无头像");
            return;
        }
        // The pager needs an Activity. From any other context nothing opens and no toast shows.
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.add(portraitUrl);
        // Opens at index 0, the only picture.
        BigImagePagerActivity.startImagePagerActivity((Activity) context, urls, 0, false, false, 0);
    }

    /** The detail screen of a content type; type 10 is an artwork. */
    public static void showDetail(Context context, int type, long id, Object extra) {
        switch (type) {
            case DETAIL_TYPE_ARTWORK:
                showArtworkDetail(context, id);
                break;
            // Other types open nothing and are only logged.
            default:
                TLog.log("UIHelper", "no detail screen for type " + type);
                break;
        }
    }

    /** An artwork; the owner's controls show when it is the logged-in user's work. */
    public static void showArtworkDetail(Context context, long id) {
        ArtworkDetailActivity.show(context, id, false);
    }

    /** The comments of a house (dormant house listing). */
    public static void showBlogComment(Context context, int id, int authorId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", COMMENT_TYPE_HOUSE);
        intent.putExtra("title", "评论");
        start(context, intent);
    }

    public static void showSimpleBack(Context context, SimpleBackPage page) {
        showSimpleBack(context, page, null);
    }

    /** A page in the simple host; args become the fragment's arguments. */
    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        if (page == SimpleBackPage.SEARCH) {
            // Searching needs the search box of SearchActivity.
            SearchActivity.show(context);
            return;
        }
        // The page's own title is used, since title is null.
        start(context, SimpleBackActivity.createIntent(context, page, args, null));
    }

    /**
     * Only for a title other than the page's; a null title still falls back to it.
     */
    private static void showSimpleBack(Context context, SimpleBackPage page, Bundle args, String title) {
        start(context, SimpleBackActivity.createIntent(context, page, args, title));
    }

    /** The logged-in user's profile. */
    public static void showMyInfo(Context context) {
        showSimpleBack(context, SimpleBackPage.MYINFO_VIEW, null);
    }

    /** The profile editor of the logged-in user. */
    public static void showMyInfoEdit(Context context) {
        showSimpleBack(context, SimpleBackPage.MY_INFO_EDIT, null);
    }

    public static void showChangePassword(Context context) {
        showSimpleBack(context, SimpleBackPage.CHANGE_PASSWORD, null);
    }

    /** The works the user liked. */
    public static void showUserLike(Context context, int uid) {
        Bundle args = new Bundle();
        // Stored as an int, so the fragment must read "uid" with getInt.
        args.putInt("uid", uid);
        showSimpleBack(context, SimpleBackPage.USER_LIKE, args);
    }

    /** The user's favourite works. */
    public static void showUserFavorite(Context context, int uid) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        showSimpleBack(context, SimpleBackPage.USER_FAVORITE, args);
    }

    /** The users the logged-in user follows. */
    public static void showFollowList(Context context, long uid) {
        Bundle args = new Bundle();
        // Here uid is a long, unlike the int of USER_LIKE and USER_FAVORITE. Each fragment must
        // read it with the matching getter.
        args.putLong("uid", uid);
        showSimpleBack(context, SimpleBackPage.FOLLOW_LIST, args);
    }

    /** The works of one art type (a painting_species code such as "ch_painting"). */
    public static void showArtworkList(Context context, String paintingSpecies) {
        Bundle args = new Bundle();
        args.putString("painting_species", paintingSpecies);
        String title = null;
        // ART_SPECIES_REV maps names to codes, so the name is found by its code. The first match
        // wins. With none, title stays null and the page's title shows.
        for (Map.Entry<String, String> entry : DictUtil.ART_SPECIES_REV.entrySet()) {
            if (entry.getValue().equals(paintingSpecies)) {
                title = entry.getKey();
                break;
            }
        }
        showSimpleBack(context, SimpleBackPage.ARTWORK_LIST, args, title);
    }
}
