/*
 * Tests the My tab hub. A guest sees zeroed counters, and every entry except settings sends them
 * to login. A logged-in user sees counts that come from server-side actions and entries that open
 * the right pages. Re-selecting the tab reloads the profile. A token the server has dropped logs
 * the app out. The test also covers the share dialog and the contact screen. Server state is set
 * up with direct API calls before the tab opens, so the UI can only learn it by fetching.
 */
package cn.com.ralrezo.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.activitys.ContactOurActivity;
import cn.com.ralrezo.app.improve.general.activitys.MyAnswerActivity;
import cn.com.ralrezo.app.improve.general.activitys.MyQuestionActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.ui.LoginActivity;
import cn.com.ralrezo.app.ui.SettingsActivity;
import cn.com.ralrezo.app.ui.ShareDialog;
import cn.com.ralrezo.app.ui.SimpleBackActivity;

/** The My hub, and sharing the app and contacting us. */
public class MyHubTest extends MyTabJobTest {

    @Test
    public void guestSeesAVisitorAndEveryEntrySendsToLogin() {
        // With no login the name reads as a visitor, every counter is 0, and the validation row is
        // visible.
        MyInfoFragment my = openMyTab();
        assertEquals("游客", text(my, R.id.tv_name));
        assertEquals("0", text(my, R.id.tv_follow));
        assertEquals("0", text(my, R.id.tv_like));
        assertEquals("0", text(my, R.id.tv_fav));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.rl_validation).getVisibility());
        // Each id here must open LoginActivity when tapped. nextStarted consumes one start per
        // tap, so a missing redirect fails at that entry.
        int[] entries = {R.id.rl_info, R.id.iv_avatar, R.id.iv_person_bg, R.id.rl_follow, R.id.rl_like,
                R.id.rl_collect, R.id.rl_changepwd, R.id.rl_question, R.id.rl_answer, R.id.rl_share, R.id.rl_contact};
        for (int id : entries) {
            click(my.getView().findViewById(id));
            nextStarted(LoginActivity.class);
        }
        // Settings is the one title-bar target reachable without a login.
        click(my.getView().findViewById(R.id.title_bar_icon));
        nextStarted(SettingsActivity.class);
    }

    @Test
    public void hubShowsTheProfileOpensItsEntriesAndRefreshesOnReselect() {
        // Through the API: one follow, agrees on works 1 and 3, and a favourite on work 1. The
        // expected counts are therefore follow 1, like 2 and favourite 1.
        UserV2 me = loginAs("13800003201");
        String token = me.getToken();
        call("POST", "api/follow?token=" + token, "tid", "2", "type", "user");
        call("POST", "api/agree?token=" + token, "tid", "1", "type", "work");
        call("POST", "api/agree?token=" + token, "tid", "3", "type", "work");
        call("POST", "api/favorite?token=" + token, "tid", "1", "type", "work");

        MyInfoFragment my = openMyTab();
        // A like count of 2 shows that the profile came from the server, so the other counts are
        // read directly.
        waitForText(my, R.id.tv_like, "2");
        assertEquals("1", text(my, R.id.tv_follow));
        assertEquals("1", text(my, R.id.tv_fav));
        String nickname = storedUser(me.getId()).get("nickname").getAsString();
        assertEquals(nickname, text(my, R.id.tv_name));
        // The fetched profile also refreshes the login user the app caches.
        assertEquals(2, app.getLoginUser().getAgree_count());
        // The upload row stays hidden for this user.
        assertEquals(View.GONE, my.getView().findViewById(R.id.rl_upload).getVisibility());

        // Each row pairs an entry id with the SimpleBackPage it must open, compared through the
        // page int extra.
        Object[][] entries = {{R.id.rl_like, SimpleBackPage.USER_LIKE}, {R.id.rl_collect, SimpleBackPage.USER_FAVORITE},
                {R.id.rl_follow, SimpleBackPage.FOLLOW_LIST}, {R.id.rl_info, SimpleBackPage.MYINFO_VIEW},
                {R.id.rl_changepwd, SimpleBackPage.CHANGE_PASSWORD}};
        for (Object[] e : entries) {
            click(my.getView().findViewById((Integer) e[0]));
            Intent page = nextStarted(SimpleBackActivity.class);
            assertEquals(((SimpleBackPage) e[1]).getValue(), page.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        }
        click(my.getView().findViewById(R.id.rl_question));
        nextStarted(MyQuestionActivity.class);
        click(my.getView().findViewById(R.id.rl_answer));
        nextStarted(MyAnswerActivity.class);

        // a change made elsewhere shows when the tab is selected again
        call("PUT", "api/user/" + me.getId() + "?token=" + token, "nickname", "新名字");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        // The nickname was changed by an API call the app never saw, so only re-selecting the tab
        // can bring in the new name. It also lands in the cached login user.
        waitForText(my, R.id.tv_name, "新名字");
        assertEquals("新名字", app.getLoginUser().getNickname());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() {
        UserV2 me = loginAs("13800003202");
        call("POST", "api/logout?token=" + me.getToken());
        openMyTab();
        waitForToast("请重新登录");
        assertFalse(app.isLogin());
    }

    @Test
    public void shareTheAppAndContactUs() {
        loginAs("13800003701");
        MyInfoFragment my = openMyTab();
        click(my.getView().findViewById(R.id.rl_share));
        // Tapping share shows a ShareDialog with the app's title and share URL.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("研品汇App", text(share, R.id.scr_share_title));
        assertEquals("http://app.example/h5/app", text(share, R.id.scr_share_url));
        // System share wraps an ACTION_SEND in a chooser. Its text is the title, a subtitle and
        // the URL on separate lines.
        click(share.findViewById(R.id.scr_share_system));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("研品汇App\n美术学院研究生作品汇\nhttp://app.example/h5/app", send.getStringExtra(Intent.EXTRA_TEXT));

        // A second tap opens a fresh dialog, whose copy button puts only the URL on the clipboard.
        click(my.getView().findViewById(R.id.rl_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.scr_share_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.example/h5/app", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(my.getView().findViewById(R.id.rl_contact));
        ContactOurActivity contact = startNext(ContactOurActivity.class);
        View qq = contact.findViewById(R.id.tv_qq);
        // A long press on the QQ number copies the number shown and confirms with a toast.
        qq.performLongClick();
        assertEquals("QQ已复制到剪切板", lastToast());
        assertEquals(text(contact, R.id.tv_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Reads a TextView inside a dialog, beside the base class's Activity and Fragment versions.
     */
    private static String text(android.app.Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }
}
