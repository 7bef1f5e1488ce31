/*
 * Tests the 通知 tab's MessageFragment and the notice alarm against messages put straight into the
 * server's store. Each test logs in, adds messages with addMessage and opens MainActivity through
 * main(), which records the controller so closeScreens can destroy it after the test. The list is
 * read with count(), which leaves out two adapter items that are not messages, and row(), which
 * scrolls until a row with the given content shows. The alarm is fired through Robolectric's
 * shadow AlarmManager. Tests then check the per-user flag "message_new" plus user id in SPUtils,
 * the tab's red dot and the badge service started with the unread count.
 */
package cn.com.ralrezo.app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.ma32767.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.broadcast.AlarmReceiver;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.activitys.AnswerDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.CommentDetailActivity;
import cn.com.ralrezo.app.improve.general.fragments.MessageFragment;
import cn.com.ralrezo.app.improve.general.service.BadgeIntentService;
import cn.com.ralrezo.app.improve.main.MainActivity;

/** The notification centre (通知 tab), and the notice alarm that announces new messages. */
public class MessageCentreTest extends JobTest {
    /**
     * Every MainActivity controller built by main() in the running test, so each can be torn down
     * afterwards.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /** Ends the test's main screens: their Rx listeners would outlive the test (the bus is static). */
    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> screen : screens) {
            // Pause and stop come first, in the order of a real finish, before destroy.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void noticeTabListsEachKindLoadsMoreAndOpensDetails() {
        UserV2 me = loginAs("13900190001");
        // Twelve messages in all: nine system notices and three of other kinds; the first page
        // shows ten, leaving two for the second page.
        for (int i = 1; i <= 9; i++) {
            addMessage(me.getId(), "system", "系统通知" + i, 0, 0);
        }
        addMessage(me.getId(), "user", "一封私信", 0, 0);
        // The last two arguments are the comment id and the answer id: the answer points to answer
        // 31, the comment to comment 47 on answer 32.
        addMessage(me.getId(), "answer_question", "有人回答了你的问题", 0, 31);
        addMessage(me.getId(), "comment_answer", "有人评论了你的回答", 47, 32);

        MainActivity main = main().get();
        final View page = showNotices(main);
        waitFor("first page", () -> count(page) == 10);
        assertEquals("私信", title(row(page, "一封私信")));
        // A private-message row hides its detail link yet keeps its space, INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, row(page, "一封私信").findViewById(R.id.tv_look_detail).getVisibility());

        // A comment on an answer opens CommentDetailActivity with the comment id and the type
        // "answer".
        row(page, "有人评论了你的回答").findViewById(R.id.tv_look_detail).performClick();
        Intent comment = nextStarted(CommentDetailActivity.class);
        assertEquals(47, comment.getIntExtra("id", 0));
        assertEquals("answer", comment.getStringExtra("type"));
        row(page, "有人回答了你的问题").findViewById(R.id.tv_look_detail).performClick();
        // An answer to a question opens AnswerDetailActivity with the answer id.
        assertEquals(31, nextStarted(AnswerDetailActivity.class).getIntExtra("id", 0));

        // Scrolling far past the end of the list triggers loading of the next page.
        list(page).scrollBy(0, 100000);
        waitFor("second page", () -> count(page) == 12);
        // A system notice is titled 系统消息.
        assertEquals("系统消息", title(row(page, "系统通知1")));
    }

    @Test
    public void swipeThenConfirmDeletesTheMessage() {
        UserV2 me = loginAs("13900190002");
        // addMessage returns the id the store assigned, used later to check whether the message is
        // still stored.
        int kept = addMessage(me.getId(), "answer_question", "留着的回答", 0, 5);
        int gone = addMessage(me.getId(), "comment_answer", "要删的评论", 6, 5);
        MainActivity main = main().get();
        final View page = showNotices(main);
        waitFor("messages", () -> count(page) == 2);

        // right_menu_0 is the delete button of the row's swipe menu, and it opens a confirm
        // dialog.
        row(page, "要删的评论").findViewById(R.id.right_menu_0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: both the row and the stored message stay.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertEquals(2, count(page));
        assertTrue(onServer(gone));

        row(page, "要删的评论").findViewById(R.id.right_menu_0).performClick();
        // The test presses the buttons of the dialog it got first, which relies on the screen
        // showing that same dialog again for each delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("row removed", () -> count(page) == 1);
        assertFalse(onServer(gone));
        assertTrue(onServer(kept));
        assertNull(row(page, "要删的评论"));

        row(page, "留着的回答").findViewById(R.id.right_menu_0).performClick();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("list empty", () -> count(page) == 0);
        assertFalse(onServer(kept));
        // The empty view may not exist until the list is empty, hence the null check before
        // isShown.
        waitFor("empty view", () -> page.findViewById(R.id.tv_tips) != null
                && page.findViewById(R.id.tv_tips).isShown());
    }

    @Test
    public void twoDeletesConfirmedBeforeTheFirstAnswerRemoveTheirOwnRows() {
        UserV2 me = loginAs("13900190004");
        int kept = addMessage(me.getId(), "answer_question", "最早的", 0, 5);
        addMessage(me.getId(), "answer_question", "中间的", 0, 5);
        addMessage(me.getId(), "answer_question", "最新的", 0, 5);
        final View page = showNotices(main().get());
        waitFor("messages", () -> count(page) == 3);
        synchronized (server.store()) { // the backend answers once both deletes are sent
            for (String content : new String[]{"最新的", "中间的"}) {
                row(page, content).findViewById(R.id.right_menu_0).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // A short idle lets the first delete be sent before the next row is looked up and
                // tapped.
                idle(100);
            }
        }
        waitFor("two rows removed", () -> count(page) == 1);
        assertTrue(onServer(kept));
        // Only the oldest message remains, on the server and on screen.
        assertNotNull(row(page, "最早的"));
    }

    @Test
    public void alarmAsksForUnreadMessagesAndAnnouncesOnlyNewOnes() {
        UserV2 me = loginAs("13900190003");
        addMessage(me.getId(), "system", "欢迎", 0, 0);
        addMessage(me.getId(), "user", "你好", 0, 0);
        MainActivity main = main().get();
        // Services started while the screen set itself up are cleared, so the next started service
        // is the one the alarm starts.
        shadowOf(app).clearStartedServices();

        fireNoticeAlarm();
        // With two unread messages stored, the alarm sets the flag "message_new" plus this user's
        // id.
        waitFor("new-message flag", () -> SPUtils.getSharedBooleanData("message_new" + me.getId()));
        assertEquals(View.VISIBLE, dot(main, MainActivity.TAB_NOTICE).getVisibility());
        Intent badge = shadowOf(app).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        // badgeCount carries the unread count, 2 here.
        assertEquals(2, badge.getIntExtra("badgeCount", 0));
        // The captured intent is run through the intent service by hand, since the app start only
        // records it.
        Robolectric.buildIntentService(BadgeIntentService.class, badge).create().startCommand(0, 1);
        waitFor("badge notification", () -> shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().size() > 0);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification title carries the same count of 2.
        assertEquals("您有2条未读消息", shadowOf(shown).getContentTitle().toString());

        // nothing new since: the alarm announces nothing
        SPUtils.setSharedBooleanData("message_new" + me.getId(), false);
        // With the flag reset and no new message, a second firing must start no service and leave
        // the flag false; the idle gives it time to act.
        fireNoticeAlarm();
        idle(500);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(SPUtils.getSharedBooleanData("message_new" + me.getId()));
    }

    @Test
    public void redDotShowsUntilTheNoticeTabIsSeen() {
        UserV2 me = loginAs("13900190004");
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        final View page = showNotices(main);
        waitFor("no messages yet", () -> page.findViewById(R.id.tv_tips) != null
                && page.findViewById(R.id.tv_tips).isShown());
        // Leaving for the home tab means notices arriving now are not seen.
        selectTab(main, MainActivity.TAB_INDEX);

        addMessage(me.getId(), "system", "新消息一", 0, 0);
        fireNoticeAlarm();
        waitFor("red dot", () -> dot(main, MainActivity.TAB_NOTICE).getVisibility() == View.VISIBLE);
        // another screen comes and goes: the dot stays, as the notices were not seen
        controller.pause().stop();
        // The dot must survive the screen going to the background and coming back.
        controller.restart().start().resume();
        idle(300);
        assertEquals(View.VISIBLE, dot(main, MainActivity.TAB_NOTICE).getVisibility());

        selectTab(main, MainActivity.TAB_NOTICE);
        // Selecting the 通知 tab hides the dot at once.
        assertEquals(View.GONE, dot(main, MainActivity.TAB_NOTICE).getVisibility());
        waitFor("new message listed", () -> row(page, "新消息一") != null);
        // Once the new message is listed on the shown tab, the flag is cleared.
        assertFalse(SPUtils.getSharedBooleanData("message_new" + me.getId()));

        // while the notices are shown, a new one is listed at once: seen, no dot, also after a return
        addMessage(me.getId(), "system", "新消息二", 0, 0);
        fireNoticeAlarm();
        waitFor("second message listed", () -> row(page, "新消息二") != null);
        assertFalse(SPUtils.getSharedBooleanData("message_new" + me.getId()));
        selectTab(main, MainActivity.TAB_INDEX);
        controller.pause().stop();
        controller.restart().start().resume();
        // No wait is needed after the resume: the dot must already be hidden.
        assertEquals(View.GONE, dot(main, MainActivity.TAB_NOTICE).getVisibility());
    }

    @Test
    public void logoutEmptiesTheListAndLoginReloadsIt() {
        UserV2 first = loginAs("13900190005");
        UserV2 second = registerUser("13900190006", "123456");
        addMessage(first.getId(), "system", "给第一位", 0, 0);
        addMessage(second.getId(), "system", "给第二位", 0, 0);
        MainActivity main = main().get();
        final View page = showNotices(main);
        waitFor("first user's message", () -> row(page, "给第一位") != null);

        app.Logout();
        // Logging out must empty the shown list even though the tab stays open.
        waitFor("list emptied", () -> count(page) == 0);

        // logged in again, as LoginActivity leaves the app
        app.saveUserInfo(second);
        // The "onlogin" event on the app's Rx bus makes the list reload for the user just saved.
        app.mRxManager.post("onlogin", null);
        waitFor("second user's message", () -> row(page, "给第二位") != null);
        // Only the second user's message is listed; the first user's is gone.
        assertEquals(1, count(page));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> main() {
        // setup runs the screen through create, start and resume.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        return screen;
    }

    /** A message of the server for uid (as answers, comments and the operators make them). */
    private int addMessage(long uid, String type, String content, int commentId, int answerId) {
        // Every field is set, with is_read 0 so the message counts as unread, and question_title
        // fixed to 問题's text "问题".
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("comment_id", commentId);
        m.addProperty("answer_id", answerId);
        m.addProperty("question_title", "问题");
        m.addProperty("is_read", 0);
        m.addProperty("ctime", "2017-05-01 12:00:00");
        synchronized (server.store()) {
            // The id is read from the record that insert returns, so it is the store's own id.
            return server.store().messages.insert(m).get("id").getAsInt();
        }
    }

    private boolean onServer(int id) {
        synchronized (server.store()) {
            // A message counts as on the server while the store still finds its id.
            return server.store().messages.get(id) != null;
        }
    }

    /** Fires the alarm MainActivity scheduled (its PendingIntent goes to AlarmReceiver). */
    private void fireNoticeAlarm() {
        // An alarm must already have been scheduled by a MainActivity built in this test; it is
        // checked to target AlarmReceiver before it is fired.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
    }

    private static void selectTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).select();
    }

    private static View dot(MainActivity main, int tab) {
        return ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).getCustomView().findViewById(R.id.tab_dot);
    }

    /** Selects the 通知 tab and answers the page of its MessageFragment. */
    private static View showNotices(MainActivity main) {
        // The fragment is searched after the tab is selected; the first MessageFragment found is
        // used, and a missing one fails the test.
        selectTab(main, MainActivity.TAB_NOTICE);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MessageFragment");
    }

    private static IRecyclerView list(View page) {
        return (IRecyclerView) page.findViewById(R.id.irv);
    }

    private static int count(View page) {
        // The adapter counts two items that are not messages, so they are subtracted: an adapter
        // count of 12 means 10 messages.
        return list(page).getAdapter().getItemCount() - 2;
    }

    /** The row showing content, scrolling the list from its top to reach it; null when none does. */
    private static View row(View page, String content) {
        IRecyclerView list = list(page);
        // Scrolling far up first puts the list at its top, so every search starts from the first
        // row.
        list.scrollBy(0, -100000);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows without a tv_content view are skipped.
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
                if (text != null && content.contentEquals(text.getText())) {
                    return list.getChildAt(i);
                }
            }
            if (!list.canScrollVertically(1)) {
                return null;
            }
            // Stepping half the list's height leaves an overlap with the rows just checked, so no
            // row is passed unseen.
            list.scrollBy(0, list.getHeight() / 2);
        }
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
