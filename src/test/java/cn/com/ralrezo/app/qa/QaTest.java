/*
 * Exercises the online Q&A screens end to end against the test `server`. Questions, answers,
 * comments and follows are seeded straight through `call` on the API. The screens are then driven
 * through Robolectric, and the server's store is read back under its lock to check what was
 * written. The helpers at the end are shared with `CourseAlbumTest`. `tabList` finds a tab's list
 * by its fragment's "type" argument, `rows`, `row` and `text` skip the header and footer of an
 * `IRecyclerView`, and `text` binds a fresh view holder so rows that are not laid out can still be
 * read. Each tap goes through `click`, which idles the main looper before the next step.
 */
package cn.com.ralrezo.app.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.activitys.AnswerActivity;
import cn.com.ralrezo.app.improve.general.activitys.AnswerDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.CommentActivity;
import cn.com.ralrezo.app.improve.general.activitys.CommentDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.MyAnswerActivity;
import cn.com.ralrezo.app.improve.general.activitys.MyQuestionActivity;
import cn.com.ralrezo.app.improve.general.activitys.OnlineFaqActivity;
import cn.com.ralrezo.app.improve.general.activitys.QuestionDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.QuizActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.ui.LoginActivity;
import com.ma32767.common.imagePager.BigImagePagerActivity;

/** Online Q&amp;A: questions, answers, likes, comments and replies, my questions and my answers. */
public class QaTest extends JobTest {

    /** The seeded graduate student (auth_type 1) who asks in these tests. */
    private static final String STUDENT = "13800000002";

    @Test
    public void browseSearchAndPageQuestionsThenOpenOneAndFollowItsAsker() {
        // Logs the seeded student in through the API and keeps the token for seeding questions.
        String asker = token(STUDENT, "123456");
        String pic = server.baseUrl() + "files/ref/album-1.png";
        int last = 0;
        // Only question 11 gets type "2" and a picture. That makes it the single row of the 考研升学
        // tab and gives its detail exactly one picture.
        for (int i = 1; i <= 11; i++) {
            last = ask(asker, "问题" + i, i == 11 ? "2" : "1", i == 11 ? pic : "");
        }
        String other = token(registerUser("13900080102", "123456"));
        // Eleven answers make the detail show an answer count of 11, fill a first page of 10, and
        // leave one answer for the next page.
        for (int i = 1; i <= 11; i++) {
            answer(other, last, "回答" + i);
        }

        OnlineFaqActivity faq = openFromMenu(MainActivity.MENU_ONLINE_FAQ, OnlineFaqActivity.class);
        final TabLayout tabs = (TabLayout) faq.findViewById(R.id.tabs);
        // The FAQ screen shows 6 tabs, with 全部 first and 考研升学 at index 2.
        waitFor("the tabs", () -> tabs.getTabCount() == 6);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("考研升学", tabs.getTabAt(2).getText());
        final RecyclerView all = tabList(faq, null);
        // Eleven questions are shown as a first page of 10, newest first, so 问题11 leads.
        waitFor("the first page", () -> rows(all) == 10);
        assertEquals("问题11", text(all, 0, R.id.tv_title));
        assertEquals("11人回答", text(all, 0, R.id.tv_count));

        // Scrolling far past the end reaches the bottom and loads the next page. That page holds
        // only 问题1, which becomes row 10.
        all.scrollBy(0, 100000);
        waitFor("the next page", () -> rows(all) == 11);
        assertEquals("问题1", text(all, 10, R.id.tv_title));

        SearchView search = (SearchView) faq.findViewById(R.id.sv_content);
        // The query "问题1" matches 问题1, 问题10 and 问题11, hence 3 rows.
        search.setQuery("问题1", true);
        waitFor("the search", () -> rows(all) == 3);
        // The query is cleared without submitting, and the list goes back to a first page of 10.
        search.setQuery("", false);
        waitFor("the cleared search", () -> rows(all) == 10);

        tabs.getTabAt(2).select();
        // The 考研升学 tab's fragment carries the type "2", matching the type given to question 11.
        final RecyclerView exams = tabList(faq, "2");
        waitFor("the 考研升学 tab", () -> rows(exams) == 1);
        click(row(exams, 0));
        QuestionDetailActivity detail = startNext(QuestionDetailActivity.class);
        waitFor("the question", () -> "问题11".equals(text(detail, R.id.tv_question_title)));
        // The count reads as 11 followed by the `answer_` string resource.
        assertEquals("11" + faq.getString(R.string.answer_), text(detail, R.id.tv_answer_count));
        assertTrue(text(detail, R.id.tv_type).endsWith("考研升学"));

        RecyclerView pics = (RecyclerView) detail.findViewById(R.id.rv_cover);
        assertEquals(1, rows(pics));
        click(row(pics, 0));
        // Tapping the one picture starts the image pager with that picture's URL first in its URL
        // list.
        Intent pager = nextStarted(BigImagePagerActivity.class);
        assertEquals(pic, pager.getStringArrayListExtra(BigImagePagerActivity.EXTRA_URLS).get(0));
        // The pager is built from the intent it was started with, to check that its adapter holds
        // exactly one page.
        BigImagePagerActivity big = Robolectric.buildActivity(BigImagePagerActivity.class, pager).setup().get();
        assertEquals(1, ((android.support.v4.view.ViewPager) big.findViewById(
                com.ma32767.common.R.id.big_image_pager)).getAdapter().getCount());

        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.irv_answer_list);
        // The answers also page by 10, newest first.
        waitFor("the answers", () -> rows(answers) == 10);
        assertEquals("回答11", text(answers, 0, R.id.tv_content));
        NestedScrollView nsv = (NestedScrollView) detail.findViewById(R.id.nsv);
        // The screen is laid out so that the scroll view's child has a real height. Scrolling to
        // that height reaches the end and loads the 11th answer.
        layout(detail);
        nsv.scrollTo(0, nsv.getChildAt(0).getHeight());
        waitFor("more answers", () -> rows(answers) == 11);

        // a guest who taps follow is sent to log in; the login reloads the question (this account follows the asker)
        UserV2 viewer = registerUser("13900080101", "123456");
        // The newly registered viewer is not logged in in the app yet, so the detail still shows
        // the guest's follow button.
        final int me = (int) viewer.getId();
        call("POST", "api/follow", "token", viewer.getToken(), "type", "user", "tid", "2");
        assertVisible(detail, R.id.line_follow, true);
        click(detail.findViewById(R.id.line_follow));
        nextStarted(LoginActivity.class);
        // Saving the user and posting the "onlogin" event takes the place of finishing the login
        // screen. The detail screen reacts by reloading the question as this user.
        app.saveUserInfo(viewer);
        app.mRxManager.post("onlogin", null);
        waitFor("the reload after login", () -> detail.findViewById(R.id.line_cancel_follow).getVisibility() == View.VISIBLE);

        click(detail.findViewById(R.id.line_cancel_follow));
        waitFor("the unfollow", () -> detail.findViewById(R.id.line_follow).getVisibility() == View.VISIBLE);
        // Unfollowing removes the follow row from the server's store, and following again adds it
        // back.
        assertTrue(!follows(me, 2));
        click(detail.findViewById(R.id.line_follow));
        waitFor("the follow", () -> detail.findViewById(R.id.line_cancel_follow).getVisibility() == View.VISIBLE);
        assertTrue(follows(me, 2));
        // After logout the screen reloads as a guest and shows the follow button again.
        app.Logout();
        waitFor("the reload after logout", () -> detail.findViewById(R.id.line_follow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void askAQuestionWithAPicture() throws Exception {
        OnlineFaqActivity faq = openFromMenu(MainActivity.MENU_ONLINE_FAQ, OnlineFaqActivity.class);
        final TabLayout tabs = (TabLayout) faq.findViewById(R.id.tabs);
        waitFor("the tabs", () -> tabs.getTabCount() == 6);
        final RecyclerView all = tabList(faq, null);
        // A guest's tap on the ask button goes to the login screen. After `loginAs`, the same tap
        // opens `QuizActivity`.
        click(faq.findViewById(R.id.bt_go_quiz));
        nextStarted(LoginActivity.class);
        final int me = (int) loginAs("13900080201").getId();
        click(faq.findViewById(R.id.bt_go_quiz));
        QuizActivity quiz = startNext(QuizActivity.class);

        // The tap is repeated on every poll until a shown dialog holds the wheel, so the test
        // keeps tapping until the screen can open the type picker.
        waitFor("the type wheel", () -> {
            click(quiz.findViewById(R.id.line_type));
            return dialogWith(R.id.wheel) != null;
        });
        Dialog types = dialogWith(R.id.wheel);
        ((com.jzxiang.pickerview.wheel.WheelView) types.findViewById(R.id.wheel)).setCurrentItem(1);
        // Wheel item 1 is 考研升学, and the stored question later carries its type "2".
        click(types.findViewById(R.id.tv_sure));
        assertEquals("考研升学", text(quiz, R.id.tv_type));

        // Submitting with an empty title sets an error on the title field, and the screen stays
        // open.
        click(quiz.findViewById(R.id.bt_commit));
        assertNotNull(((EditText) quiz.findViewById(R.id.et_title)).getError());
        ((EditText) quiz.findViewById(R.id.et_title)).setText("毕业创作怎么选题");
        ((EditText) quiz.findViewById(R.id.et_content)).setText("求各位学长指点");

        // The reference PNG is fetched from the server and written to a cache file. The `nanoTime`
        // suffix keeps the file name from colliding with earlier runs.
        byte[] png = download(server.baseUrl() + "files/ref/album-1.png");
        File picture = new File(app.getCacheDir(), "pick-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png);
        }
        final RecyclerView previewer = (RecyclerView) quiz.findViewById(R.id.pictures_previewer);
        pickPicture(quiz, previewer, picture);

        click(quiz.findViewById(R.id.bt_commit));
        // The quiz screen finishes once the question has been posted.
        waitFor("the question", () -> quiz.isFinishing());
        // `mine` returns the user's newest question first, which is the one just asked.
        JsonObject q = mine(server.store().questions, me).get(0);
        assertEquals("毕业创作怎么选题", q.get("title").getAsString());
        assertEquals("求各位学长指点", q.get("content").getAsString());
        assertEquals("2", q.get("type").getAsString());
        String url = q.get("pics").getAsString();
        // The stored picture URL points under the server's files, and downloading it returns the
        // same bytes as the picked file.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        assertTrue(java.util.Arrays.equals(png, download(url)));
        // The FAQ list that was opened earlier reloads, with the new question at the top.
        waitFor("the new question in the list", () -> rows(all) > 0
                && "毕业创作怎么选题".equals(text(all, 0, R.id.tv_title)));
    }

    @Test
    public void answerAQuestionAndSeeTheAnswerOnTop() {
        int q = ask(token(STUDENT, "123456"), "怎样调出高级灰", "1", "");
        // The answer from another user gives the question one existing answer, so the new answer
        // has something to land above.
        answer(token(registerUser("13900080302", "123456")), q, "多用补色");
        final int me = (int) loginAs("13900080301").getId();
        // `openQuestion` taps the first row of the 全部 list, which is the question just asked.
        QuestionDetailActivity detail = openQuestion();
        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.irv_answer_list);
        waitFor("the answers", () -> rows(answers) == 1);

        click(detail.findViewById(R.id.bt_add_answer));
        AnswerActivity answer = startNext(AnswerActivity.class);
        assertEquals("怎样调出高级灰", text(answer, R.id.tv_question_title));
        // Submitting with empty content sets an error on the content field and posts nothing.
        click(answer.findViewById(R.id.bt_commit));
        assertNotNull(((EditText) answer.findViewById(R.id.et_content)).getError());
        ((EditText) answer.findViewById(R.id.et_content)).setText("降低纯度，加一点对比色");
        click(answer.findViewById(R.id.bt_commit));

        // The new answer becomes row 0 of the detail's list, and the count on the detail rises to
        // 2.
        waitFor("the answer on top", () -> rows(answers) == 2);
        assertEquals("降低纯度，加一点对比色", text(answers, 0, R.id.tv_content));
        assertEquals("2" + detail.getString(R.string.answer_), text(detail, R.id.tv_answer_count));
        assertTrue(answer.isFinishing());
        synchronized (server.store()) {
            JsonObject stored = mine(server.store().answers, me).get(0);
            // The stored answer belongs to the question asked above.
            assertEquals(q, stored.get("question_id").getAsInt());
            assertEquals("降低纯度，加一点对比色", stored.get("content").getAsString());
        }
    }

    @Test
    public void viewAnAnswerLikeAndUnlikeItAndGoToItsQuestion() {
        int q = ask(token(STUDENT, "123456"), "国画用什么纸", "1", "");
        String pic = server.baseUrl() + "files/ref/album-2.png";
        // The answer is posted directly with one picture URL, which the answer detail later shows
        // as one picture.
        JsonObject a = call("POST", "api/answer", "token", token(registerUser("13900080402", "123456")),
                "question_id", "" + q, "content", "生宣和熟宣", "pics", pic);
        final int answerId = a.getAsJsonObject("result").get("id").getAsInt();
        final int me = (int) loginAs("13900080401").getId();
        QuestionDetailActivity detail = openQuestion();
        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.irv_answer_list);
        waitFor("the answers", () -> rows(answers) == 1);
        click(row(answers, 0));
        final AnswerDetailActivity view = startNext(AnswerDetailActivity.class);

        waitFor("the answer", () -> "生宣和熟宣".equals(text(view, R.id.tv_content)));
        assertEquals("国画用什么纸", text(view, R.id.tv_question_title));
        // The `rv_cover` list shows the single picture that the answer was posted with.
        assertEquals(1, rows((RecyclerView) view.findViewById(R.id.rv_cover)));
        assertEquals("0", text(view, R.id.tv_agree_count));
        assertEquals("0", text(view, R.id.tv_comment_count));

        // A first tap likes the answer and a second tap unlikes it. Each time the count shown on
        // screen and the row in the agrees table are both checked.
        click(view.findViewById(R.id.line_agree));
        waitFor("the like", () -> "1".equals(text(view, R.id.tv_agree_count)));
        assertTrue(agreed(me, answerId));
        click(view.findViewById(R.id.line_agree));
        waitFor("the unlike", () -> "0".equals(text(view, R.id.tv_agree_count)));
        assertTrue(!agreed(me, answerId));

        click(view.findViewById(R.id.tv_question_title));
        // Tapping the question title starts the question's detail, with the question's id in the
        // "id" extra.
        assertEquals(q, nextStarted(QuestionDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void commentOnAnAnswerAndReplyToAComment() {
        int q = ask(token(STUDENT, "123456"), "素描怎么起形", "3", "");
        String other = token(registerUser("13900080502", "123456"));
        int a = answer(other, q, "先找大比例");
        // `pid` "0" makes this a top-level comment on the answer. The 11 comments below use its id
        // as `pid`, which makes them replies to it.
        JsonObject c = call("POST", "api/comment", "token", other, "type", "answer", "tid", "" + a,
                "content", "说得对", "pid", "0");
        int comment = c.getAsJsonObject("result").get("id").getAsInt();
        for (int i = 1; i <= 11; i++) {
            call("POST", "api/comment", "token", other, "type", "answer", "tid", "" + a, "content", "回复" + i,
                    "pid", "" + comment);
        }
        QuestionDetailActivity detail = openQuestion();
        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.irv_answer_list);
        waitFor("the answers", () -> rows(answers) == 1);
        click(row(answers, 0));
        AnswerDetailActivity view = startNext(AnswerDetailActivity.class);
        click(view.findViewById(R.id.line_comment));
        CommentActivity comments = startNext(CommentActivity.class);
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.irv);
        // The comment list shows one row, because the 11 replies belong to the comment's thread
        // and not to the list.
        waitFor("the comments", () -> rows(list) == 1);

        // a guest is sent to the login screen and nothing is posted
        ((EditText) comments.findViewById(R.id.et_content)).setText("写得好");
        click(comments.findViewById(R.id.tv_publish));
        nextStarted(LoginActivity.class);
        final int me = (int) loginAs("13900080501").getId();
        // After logging in, the text typed as a guest is still in the field, and publishing it
        // posts it.
        click(comments.findViewById(R.id.tv_publish));
        waitFor("the comment on top", () -> rows(list) == 2);
        assertEquals("写得好", text(list, 0, R.id.tv_content));
        synchronized (server.store()) {
            JsonObject stored = mine(server.store().comments, me).get(0);
            assertEquals(a, stored.get("tid").getAsInt());
            // A comment published from the list is stored with `pid` 0, as a top-level comment on
            // the answer.
            assertEquals(0, stored.get("pid").getAsInt());
        }

        // Row 1 is the older comment 说得对, now below the new one.
        click(row(list, 1));
        CommentDetailActivity thread = startNext(CommentDetailActivity.class);
        assertEquals("说得对", text(thread, R.id.tv_content));
        final RecyclerView replies = (RecyclerView) thread.findViewById(R.id.irv);
        // Replies page by 10, newest first. Scrolling to the end loads the 11th reply, 回复1.
        waitFor("the replies", () -> rows(replies) == 10);
        assertEquals("回复11", text(replies, 0, R.id.tv_content));
        NestedScrollView nsv = (NestedScrollView) thread.findViewById(R.id.nsv);
        layout(thread);
        nsv.scrollTo(0, nsv.getChildAt(0).getHeight());
        waitFor("more replies", () -> rows(replies) == 11);
        ((EditText) thread.findViewById(R.id.et_content)).setText("同意");
        click(thread.findViewById(R.id.tv_reply));
        // The reply is added at the top, so there are 12 rows with 同意 first.
        waitFor("the reply on top", () -> rows(replies) == 12 && "同意".equals(text(replies, 0, R.id.tv_content)));
        synchronized (server.store()) {
            JsonObject reply = mine(server.store().comments, me).get(0);
            assertEquals("同意", reply.get("content").getAsString());
            // The reply is stored with the comment's id as its `pid`.
            assertEquals(comment, reply.get("pid").getAsInt());
        }
    }

    @Test
    public void myQuestionsOpenDeleteAndAskAgain() {
        UserV2 me = loginAs("13900080601");
        ask(me.getToken(), "我的问题一", "1", "");
        final int second = ask(me.getToken(), "我的问题二", "1", "");
        // A question asked by another user must not appear in this user's list, which stays at 2
        // rows.
        ask(token(STUDENT, "123456"), "别人的问题", "1", "");
        MyQuestionActivity mine = openFromMy(R.id.rl_question, MyQuestionActivity.class);
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.irv);
        waitFor("my questions", () -> rows(list) == 2);
        assertEquals("我的问题二", text(list, 0, R.id.tv_question_title));

        // Row 0 is the newer question, so tapping its content opens `second`.
        click(row(list, 0).findViewById(R.id.content));
        assertEquals(second, nextStarted(QuestionDetailActivity.class).getIntExtra("id", 0));

        // `right_menu_0` on row 1 deletes 我的问题一 once the confirmation dialog is accepted.
        click(row(list, 1).findViewById(R.id.right_menu_0));
        confirm();
        waitFor("the deletion", () -> rows(list) == 1);
        assertEquals("我的问题二", text(list, 0, R.id.tv_question_title));
        synchronized (server.store()) {
            assertEquals(1, mine(server.store().questions, (int) me.getId()).size());
        }

        // The ask button on this screen opens `QuizActivity` directly, because the user is already
        // logged in.
        click(mine.findViewById(R.id.line_go_quiz));
        nextStarted(QuizActivity.class);
    }

    @Test
    public void myAnswersOpenAndDelete() {
        int q = ask(token(STUDENT, "123456"), "油画工具", "3", "");
        UserV2 me = loginAs("13900080701");
        answer(me.getToken(), q, "刮刀和松节油");
        // The answer posted later is listed first, so row 0 is `second`.
        final int second = answer(me.getToken(), q, "还有亚麻油");
        answer(token(registerUser("13900080702", "123456")), q, "别人的回答");
        MyAnswerActivity mine = openFromMy(R.id.rl_answer, MyAnswerActivity.class);
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.irv);
        waitFor("my answers", () -> rows(list) == 2);
        assertEquals("油画工具", text(list, 0, R.id.tv_question_title));
        // The list shows each answer's content after a "回答：" prefix.
        assertEquals("回答：还有亚麻油", text(list, 0, R.id.tv_content));

        click(row(list, 0).findViewById(R.id.content));
        assertEquals(second, nextStarted(AnswerDetailActivity.class).getIntExtra("id", 0));

        // The row's menu button shows a popup, and tapping the popup's content view asks for
        // confirmation of the delete.
        click(row(list, 0).findViewById(R.id.iv_menu));
        android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView());
        confirm();
        waitFor("the deletion", () -> rows(list) == 1);
        assertEquals("回答：刮刀和松节油", text(list, 0, R.id.tv_content));
        synchronized (server.store()) {
            assertNull(server.store().answers.get(second));
            // Three answers were posted and one was deleted, so the question's `answer_count`
            // drops to 2.
            assertEquals(2, server.store().questions.get(q).get("answer_count").getAsInt());
        }
    }

    // ------------------------------------------------------------------ helpers


    /** From the main screen's menu to the Q&A list, then its first question. */
    private QuestionDetailActivity openQuestion() {
        // The test waits for at least one question before tapping the first row, since the list
        // loads after the tabs.
        OnlineFaqActivity faq = openFromMenu(MainActivity.MENU_ONLINE_FAQ, OnlineFaqActivity.class);
        final TabLayout tabs = (TabLayout) faq.findViewById(R.id.tabs);
        waitFor("the tabs", () -> tabs.getTabCount() == 6);
        final RecyclerView all = tabList(faq, null);
        waitFor("the questions", () -> rows(all) > 0);
        click(row(all, 0));
        return startNext(QuestionDetailActivity.class);
    }

    /** From the main screen's 我的 tab, an entry. */
    private <T extends Activity> T openFromMy(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        idle(50);
        click(main.findViewById(entry));
        return startNext(screen);
    }

    /**
     * Returns the first dialog that was ever shown, is still showing and contains the view id. It
     * returns null when there is none, which lets callers poll for it.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Confirms the shown confirmation dialog. */
    private void confirm() {
        // The loop keeps overwriting `dialog`, so the last AlertDialog in the shown list that is
        // still showing is the one confirmed. If none is showing, the test fails with "no
        // confirmation".
        AlertDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                dialog = (AlertDialog) d;
            }
        }
        assertNotNull("no confirmation", dialog);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The previewer's "+" tile, "从相册选择", and the gallery answering with that file. */
    private void pickPicture(FragmentActivity screen, final RecyclerView previewer, File picture) {
        // Tapping row 0, the "+" tile, shows a choice dialog, and its item 0 is the album choice.
        click(row(previewer, 0));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        // The gallery intent has to be one started for a result. Answering it with `RESULT_OK` and
        // the file's `Uri` routes the pick to the screen's result handling.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Once the picture has been added, the previewer shows 2 rows, one more than the lone "+"
        // tile.
        waitFor("the picked picture", () -> rows(previewer) == 2);
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole stream in 8 KB chunks. The loop stops when `read` returns -1 at the end
        // of the stream.
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The rows of that user, newest first. */
    private List<JsonObject> mine(stubserver.Store.Table table, int uid) {
        // The matches are copied into a new list so it can be sorted. Sorting by id descending
        // puts ids 7 and 5 in the order 7, 5, newest first. The store is locked while it is read.
        synchronized (server.store()) {
            List<JsonObject> rows = new ArrayList<>(table.where(r -> r.get("uid").getAsInt() == uid));
            rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
            return rows;
        }
    }

    private boolean agreed(int uid, int answer) {
        synchronized (server.store()) {
            // A like counts only when it is of type "answer" and matches both the user and the
            // answer id.
            return server.store().agrees.first(x -> x.get("uid").getAsInt() == uid
                    && x.get("tid").getAsInt() == answer && "answer".equals(x.get("type").getAsString())) != null;
        }
    }

    private <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        // Builds and resumes `MainActivity`, taps the menu item and returns the activity that tap
        // started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        return startNext(screen);
    }

    private String token(String phone, String password) {
        // Logs in through the API and returns the token from the "result" object of the response.
        JsonObject login = call("POST", "api/login", "phone", phone, "password", password);
        return login.getAsJsonObject("result").get("token").getAsString();
    }

    /**
     * Reads the token from an already-registered user, so call sites can be written the same way
     * as with the phone/password overload.
     */
    private static String token(UserV2 user) {
        return user.getToken();
    }

    private int ask(String token, String title, String type, String pics) {
        // The content is "内容" followed by the title. A non-zero code fails the test, with the
        // whole JSON response as the message.
        JsonObject q = call("POST", "api/question", "token", token, "title", title, "content", "内容" + title,
                "type", type, "pics", pics);
        assertEquals(q.toString(), 0, q.get("code").getAsInt());
        return q.getAsJsonObject("result").get("id").getAsInt();
    }

    private int answer(String token, int question, String content) {
        // As with `ask`, a non-zero code fails the test with the JSON response, and the new
        // answer's id is returned.
        JsonObject a = call("POST", "api/answer", "token", token, "question_id", "" + question, "content", content);
        assertEquals(a.toString(), 0, a.get("code").getAsInt());
        return a.getAsJsonObject("result").get("id").getAsInt();
    }

    private boolean follows(int uid, int target) {
        synchronized (server.store()) {
            // Only follows of type "user" from `uid` to `target` count.
            return server.store().follows.first(f -> f.get("uid").getAsInt() == uid
                    && f.get("tid").getAsInt() == target && "user".equals(f.get("type").getAsString())) != null;
        }
    }

    /** The list of the tab that shows that type (null: 全部). */
    static RecyclerView tabList(FragmentActivity activity, String type) {
        // Only fragments that have arguments and a view are checked. A null type therefore matches
        // a created fragment whose "type" argument is absent. If nothing matches, the test fails
        // with an `AssertionError`.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && f.getView() != null
                    && java.util.Objects.equals(type, f.getArguments().getString("type"))) {
                return (RecyclerView) f.getView().findViewById(R.id.irv);
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    /** Data rows of a list (an IRecyclerView has a header and a footer row). */
    static int rows(RecyclerView rv) {
        // For an `IRecyclerView` the header and footer rows are subtracted, so an adapter count of
        // 12 means 10 data rows.
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        return rv instanceof com.aspsine.irecyclerview.IRecyclerView ? n - 2 : n;
    }

    /**
     * An `IRecyclerView`'s first data row is at adapter position 1, after its header.
     */
    private static int offset(RecyclerView rv) {
        return rv instanceof com.aspsine.irecyclerview.IRecyclerView ? 1 : 0;
    }

    /** The text a row shows in that view, as the list's adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String text(RecyclerView rv, int row, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        // A new holder is created and bound at the adapter position, independent of layout. This
        // is how rows that are not on screen can be read. Row 0 of an `IRecyclerView` binds
        // position 1.
        int pos = row + offset(rv);
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The laid-out view of a row (scrolled into view). */
    static View row(RecyclerView rv, int row) {
        int pos = row + offset(rv);
        // Scrolling and then laying out the root makes the row's holder exist, and the assert
        // fails the test if the row is still not laid out.
        rv.scrollToPosition(pos);
        layout(rv.getRootView());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + row + " is not laid out", h);
        return h.itemView;
    }

    static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    static void layout(View root) {
        // Pending main-looper work runs for 50 ms first. The root is then measured and laid out at
        // exactly 480×800, which gives the views real sizes for scrolling and for finding view
        // holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A tap, then the looper idles once (as between a user's taps). */
    private void click(View v) {
        // `idle(1)` runs the work that the tap posted to the looper before the next step starts.
        v.performClick();
        idle(1);
    }

    static void assertVisible(Activity a, int id, boolean visible) {
        // Passes only when the view's visibility is `VISIBLE` exactly when `visible` is true.
        assertEquals(visible, a.findViewById(id).getVisibility() == View.VISIBLE);
    }
}
