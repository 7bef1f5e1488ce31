/*
 * Robolectric tests of a student's home page. They open it from a home-grid card, from a work
 * detail, by student number, or from one's own avatar, and check its header, sort orders, paging,
 * share link, chat and profile buttons, and following with a result sent back. They also check
 * privacy masking, editing and deleting one's own works, replacing the cover through a crop
 * activity, and the rule that only the owner deletes a work. Several tests first change the
 * server's store under its lock so that the page reads seeded counts, pins or privacy settings.
 */
package cn.com.ralrezo.app.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.chat.activity.ChatActivity;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.detail.fragments.StudentDetailFragment;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkUploadActivity;
import cn.com.ralrezo.app.improve.general.fragments.MyInfoViewFragment;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.widget.TitleBar;
import cn.com.ralrezo.app.ui.ShareDialog;
import cn.com.ralrezo.app.ui.SimpleBackActivity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/** A student's home page, managing my own works there, and the rules they rest on. */
public class StudentPageTest extends StudentJobTest {

    /**
     * Reads the text of the TextView with that id under the given root view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The home grid's card of a work by that user, its view clicked. */
    private void clickHomeCard(MainActivity main, int uid, int viewId) {
        // Waits until the home grid has works, then takes the first work whose uid matches. It
        // builds that work's card through the adapter's getView and clicks the given child view.
        // If no work matches, the test fails.
        final GridView home = (GridView) main.findViewById(R.id.art_item);
        waitFor("home works", () -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            if (work(home, i).getUid() == uid) {
                card(home, i).findViewById(viewId).performClick();
                return;
            }
        }
        throw new AssertionError("no work of user " + uid + " on the home page");
    }

    private void sortBy(final StudentDetailActivity page, int button, final String first, final int count) {
        // The short idle lets an earlier load settle before the sort button is clicked. The wait
        // then needs both the count and the first name to match, so a stale list from the previous
        // order cannot pass.
        idle(50);
        page.findViewById(button).performClick();
        waitFor(count + " works from " + first, () -> grid(page).getAdapter().getCount() == count
                && first.equals(work(grid(page), 0).getName()));
    }

    @Test
    public void aWorkAuthorOpensTheStudentPageWithHeaderWorksInFourOrdersPagesShareChatAndProfile() {
        JsonObject su = call("POST", "api/login", "phone", SU, "password", "123456");
        String token = su.getAsJsonObject("result").get("token").getAsString();
        // Ten works are added for user 3 straight through the API. With the data file's two, user
        // 3 then has twelve, more than one page of ten.
        for (int i = 0; i < 10; i++) {
            call("POST", "api/art/work?token=" + token, "name", "作品" + i, "class1", "1", "class2", "101", "pics", "p.png");
        }
        synchronized (server.store()) {
            // Work 3 is pinned and work 4 gets 50 views, so the default order and the hot order
            // each have a known first work.
            server.store().artworks.get(3).addProperty("self_top", 1);
            server.store().artworks.get(4).addProperty("view_count", 50);
            // These stored counts are the 5, 7 and 3 that the header must show.
            JsonObject user = server.store().users.get(3);
            user.addProperty("follow_sum", 5);
            user.addProperty("agree_sum", 7);
            user.addProperty("favorite_sum", 3);
        }
        UserV2 me = loginAs("13900001201");
        // The chat client logs in as "u" plus the viewer's id, the same id form the chat button
        // uses for its conversation.
        EMClient.getInstance().login("u" + me.getId(), "123456", null);

        clickHomeCard(Robolectric.buildActivity(MainActivity.class).setup().get(), 3, R.id.iv_author);
        final StudentDetailActivity page = startNext(StudentDetailActivity.class);
        View root = studentPage(page);
        assertEquals("苏晓棠", text(root, R.id.tv_name));
        assertEquals("油画", text(root, R.id.tv_speciality));
        assertEquals("陈砚秋", text(root, R.id.tv_teacher));
        assertEquals("5", text(root, R.id.tv_follow));
        assertEquals("7", text(root, R.id.tv_agree));
        assertEquals("3", text(root, R.id.tv_favorite));

        // default order (own top first), a page of 10; the bottom of the page loads page 2
        final GridView grid = grid(page);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("午后的窗", work(grid, 0).getName());
        NestedScrollView scroll = (NestedScrollView) root.findViewById(R.id.lay_nsv);
        // The child's height minus the viewport's height is the largest scroll offset, so this
        // scrolls to the very bottom. Reaching it loads page 2, which brings the count to 12 (10 +
        // 2).
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor("page 2", () -> grid.getAdapter().getCount() == 12);
        // Sorting by upload date puts the last work created, 作品9, first.
        sortBy(page, R.id.bt_upload_date, "作品9", 10);
        sortBy(page, R.id.bt_hot, "江南旧巷", 10);
        // The author sort lists a single work for this student.
        sortBy(page, R.id.bt_author, "江南旧巷", 1);
        sortBy(page, R.id.bt_defalut, "午后的窗", 10);

        final StudentDetailFragment fragment = (StudentDetailFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.lay_container);
        // The share button is clicked only once the fragment reports it has loaded, as the wait's
        // message names the avatar the share needs.
        waitFor("the avatar to share", () -> fragment.isLoad);
        ((TitleBar) page.findViewById(R.id.nav_title_bar)).mIcon.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share link names the student by uid 3.
        assertEquals("http://h5.app.example/h5/art/student/home?uid=3",
                ((TextView) share.findViewById(R.id.scr_share_url)).getText().toString());
        share.dismiss();

        root.findViewById(R.id.btn_msg).performClick();
        Intent chat = nextStarted(ChatActivity.class);
        // The conversation id is "u" plus the student's id, 3.
        assertEquals("u3", chat.getStringExtra("conversationId"));
        idle(50);
        root.findViewById(R.id.btn_relation).performClick();
        SimpleBackActivity profile = startNext(SimpleBackActivity.class);
        // The profile opens inside SimpleBackActivity, and its first fragment is the profile view.
        Fragment shown = profile.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof MyInfoViewFragment);
        assertEquals("苏晓棠", text(shown.getView(), R.id.tv_name));
    }

    @Test
    public void followingFromTheStudentPageGoesBackToTheWorkDetailAsIsFollow() {
        final long me = loginAs("13900001202").getId();
        clickHomeCard(Robolectric.buildActivity(MainActivity.class).setup().get(), 3, R.id.iv_product);
        final ArtworkDetailActivity detail = startNext(ArtworkDetailActivity.class);
        waitFor("work detail", () -> detail.getSupportFragmentManager().findFragmentById(R.id.lay_container) != null);
        View detailRoot = detail.getSupportFragmentManager().findFragmentById(R.id.lay_container).getView();
        assertEquals("关注", text(detailRoot, R.id.btn_relation));
        detailRoot.findViewById(R.id.iv_avatar).performClick();
        // The work detail starts the student page for a result. The test builds the page from that
        // same request intent so the page's result can go back to the detail.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        StudentDetailActivity page = Robolectric.buildActivity(StudentDetailActivity.class, request).setup().get();
        View root = studentPage(page);

        root.findViewById(R.id.bt_follow).performClick();
        waitForToast("关注成功");
        assertEquals("取消关注", text(root, R.id.bt_follow));
        synchronized (server.store()) {
            assertNotNull(server.store().follows.first(f -> f.get("uid").getAsInt() == me
                    && f.get("tid").getAsInt() == 3));
        }
        // Following sets an OK result on the page. Passing that result to the detail changes its
        // own follow button to "取消关注".
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("取消关注", text(detailRoot, R.id.btn_relation));

        idle(50);
        root.findViewById(R.id.bt_follow).performClick();
        waitForToast("已取消关注");
        assertEquals("关注", text(root, R.id.bt_follow));
        // After unfollowing, the result intent carries is_follow 0. The default -1 would show that
        // the extra is absent.
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("is_follow", -1));
        synchronized (server.store()) {
            // No follow row is left for this viewer at all.
            assertNull(server.store().follows.first(f -> f.get("uid").getAsInt() == me));
        }
    }

    @Test
    public void specialtyAndAdvisorAreMaskedByPrivacyForOthersButNotForTheStudent() {
        synchronized (server.store()) {
            // The privacy value is a "|"-joined list of masked fields. Specialty and advisor then
            // read "保密" to other users.
            server.store().users.get(3).addProperty("privacy", "phone|specialty|advisor");
        }
        loginAs("13900001203");
        // The page is opened by student number instead of by uid. The name check below shows that
        // it reaches 苏晓棠.
        StudentDetailActivity.showByNumber(app, "2017020115");
        StudentDetailActivity byNumber = startNext(StudentDetailActivity.class);
        View root = studentPage(byNumber);
        assertEquals("苏晓棠", text(root, R.id.tv_name));
        assertEquals("保密", text(root, R.id.tv_speciality));
        assertEquals("保密", text(root, R.id.tv_teacher));
        // opened by number, the share link still names the student
        final StudentDetailFragment shown = (StudentDetailFragment) byNumber.getSupportFragmentManager()
                .findFragmentById(R.id.lay_container);
        waitFor("the avatar to share", () -> shown.isLoad);
        ((TitleBar) byNumber.findViewById(R.id.nav_title_bar)).mIcon.performClick();
        assertEquals("http://h5.app.example/h5/art/student/home?uid=3", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.scr_share_url)).getText().toString());

        // Logged in as the student herself, the same page shows the real values and hides the
        // follow and message row.
        loginExisting(SU);
        openMyTab().findViewById(R.id.iv_avatar).performClick();
        root = studentPage(startNext(StudentDetailActivity.class));
        assertEquals("油画", text(root, R.id.tv_speciality));
        assertEquals("陈砚秋", text(root, R.id.tv_teacher));
        assertEquals(View.GONE, root.findViewById(R.id.ll_follow_msg).getVisibility());
    }

    @Test
    public void onMyOwnPageIEditAWorkWithANewPictureAndDeleteAnotherAfterConfirming() throws Exception {
        loginExisting(LIN);
        openMyTab().findViewById(R.id.iv_avatar).performClick();
        final StudentDetailActivity page = startNext(StudentDetailActivity.class);
        studentPage(page);
        final GridView grid = grid(page);
        assertEquals("荷塘清趣", work(grid, 0).getName());
        View card = card(grid, 0);
        // On one's own page each card shows the edit bar.
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_edit).getVisibility());

        // The card's top view opens the upload form in edit mode, and the form's tips dialog is
        // confirmed first. The name and category fields come filled from the work.
        card.findViewById(R.id.top).performClick();
        ArtworkUploadActivity form = startNext(ArtworkUploadActivity.class);
        idle(100);
        confirmLatestDialog();
        assertEquals("荷塘清趣", text(form.getWindow().getDecorView(), R.id.et_name));
        assertEquals("国画 花鸟", text(form.getWindow().getDecorView(), R.id.et_art_species));
        ((TextView) form.findViewById(R.id.et_name)).setText("荷塘清趣（修订）");
        pickPicture(form, 0xff996633);
        form.findViewById(R.id.check_agree).performClick();
        form.findViewById(R.id.icon_send).performClick();
        // An edit gets a different toast from a new upload, and the form still finishes at once.
        assertEquals("正在更改作品！", lastToast());
        assertTrue(form.isFinishing());
        runUploadService();
        waitForToast("作品更改成功！");
        synchronized (server.store()) {
            JsonObject stored = server.store().artworks.get(2);
            assertEquals("荷塘清趣（修订）", stored.get("name").getAsString());
            String[] pics = stored.get("pics").getAsString().split("\\|");
            // The edit keeps the work's two pictures in order and appends the new one, which is
            // stored under the key at the end of its URL.
            assertEquals(3, pics.length);
            assertTrue(pics[0].endsWith("files/ref/work-2-1.png"));
            assertTrue(pics[1].endsWith("files/ref/work-2-2.png"));
            String key = pics[2].substring(pics[2].lastIndexOf('/') + 1);
            assertNotNull("the new picture is stored under its key", server.store().files.get(key));
        }

        idle(50);
        // The second card is work 1. After the confirm dialog it leaves the grid, but the server
        // keeps the row and sets is_delete to 1.
        card(grid, 1).findViewById(R.id.delete).performClick();
        idle(50);
        confirmLatestDialog();
        waitFor("the deleted work leaves my page", () -> grid.getAdapter().getCount() == 1);
        synchronized (server.store()) {
            assertEquals(1, server.store().artworks.get(1).get("is_delete").getAsInt());
        }
    }

    @Test
    public void onMyOwnPageANewCoverGoesToTheCropperOrSaysThePhoneHasNone() {
        loginExisting(LIN);
        openMyTab().findViewById(R.id.iv_avatar).performClick();
        StudentDetailActivity page = startNext(StudentDetailActivity.class);
        View root = studentPage(page);
        // The loop runs twice. Each time, the cover click and the first item of two list dialogs
        // lead to a gallery request, and the test answers it with a file URI.
        for (boolean cropper : new boolean[]{true, false}) {
            idle(50);
            root.findViewById(R.id.iv_person_bg).performClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
            Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
            // With checkActivities(true), Robolectric fails to start any intent that no activity
            // resolves. So the crop intent is recorded on the first pass, and on the second pass
            // the app shows the no-cropper toast.
            shadowOf(app).checkActivities(!cropper);
            shadowOf(page).receiveResult(gallery, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "cover.png"))));
            if (cropper) {
                Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
                assertEquals("com.android.camera.action.CROP", crop.getAction());
                // The crop intent grants read access to the picture URI.
                assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            }
        }
        assertEquals("没有可以裁剪图片的应用", lastToast());
    }

    @Test
    public void anEditWhoseNewPictureIsGoneUpdatesTheWorkAndAddsNone() throws Exception {
        loginExisting(LIN);
        openMyTab().findViewById(R.id.iv_avatar).performClick();
        StudentDetailActivity page = startNext(StudentDetailActivity.class);
        studentPage(page);
        card(grid(page), 0).findViewById(R.id.top).performClick();
        ArtworkUploadActivity form = startNext(ArtworkUploadActivity.class);
        idle(100);
        confirmLatestDialog();
        ((TextView) form.findViewById(R.id.et_name)).setText("荷塘清趣（修订）");
        // The picked file is deleted before sending. The update still goes through with the new
        // name, the work keeps its two pictures, no work is added, and the service shows the
        // upload-success toast instead of the change toast.
        assertTrue(pickPicture(form, 0xff996633).delete());
        form.findViewById(R.id.check_agree).performClick();
        form.findViewById(R.id.icon_send).performClick();
        runUploadService();
        waitForToast("作品上传成功！");
        synchronized (server.store()) {
            assertEquals(4, server.store().artworks.all().size());
            JsonObject stored = server.store().artworks.get(2);
            assertEquals("荷塘清趣（修订）", stored.get("name").getAsString());
            assertEquals(2, stored.get("pics").getAsString().split("\\|").length);
        }
    }

    @Test
    public void onlyTheOwnerCanDeleteAWork() {
        loginExisting(LIN);
        StudentDetailActivity.show(app, 3);
        StudentDetailActivity page = startNext(StudentDetailActivity.class);
        studentPage(page);
        View card = card(grid(page), 0);
        // On another student's page, the cards hide the edit bar and show the agree and favourite
        // bar.
        assertEquals(View.GONE, card.findViewById(R.id.rl_edit).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_agree_fav_other).getVisibility());

        // someone else's work: the client sends nothing
        final AtomicBoolean answered = new AtomicBoolean();
        // Either callback marks that some answer came back.
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                answered.set(true);
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                answered.set(true);
            }
        };
        ChunzhenApi.deleteArt(work(grid(page), 0), handler);
        idle(300);
        assertFalse(answered.get());

        // a work that claims to be mine but is not: the server refuses it
        Artwork forged = work(grid(page), 0);
        // The work's owner id is set to the logged-in user, so the client sends the delete. The
        // server still answers NO_PERMISSION and leaves is_delete at 0.
        forged.getUids().setId(AppContext.getInstance().getLoginId());
        final String[] answer = new String[1];
        ChunzhenApi.deleteArt(forged, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                answer[0] = body;
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                answer[0] = body;
            }
        });
        waitFor("the server's answer", () -> answer[0] != null);
        // The answer body is also the failure message, so a failing assertion shows what the
        // server said.
        assertTrue(answer[0], answer[0].contains("NO_PERMISSION"));
        synchronized (server.store()) {
            assertEquals(0, server.store().artworks.get((int) forged.getId()).get("is_delete").getAsInt());
        }
    }
}
