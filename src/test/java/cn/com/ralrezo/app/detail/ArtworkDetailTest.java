/*
 * Exercises an artwork's detail screen and the like and favourite stars on works grids, against
 * the backend started for each test. Cards are drawn anew from the grid's adapter each time card
 * is called, so a count read after an action comes from the adapter's current data. Detail screens
 * are waited for until their content has loaded. The grid field is shared by homeCard, card and
 * the author's-page steps, so card always searches the grid opened last. Server effects are
 * checked by reading the store's works and counting agree, favorite and follow rows per user under
 * the store's monitor.
 */
package cn.com.ralrezo.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.ma32767.common.imagePager.BigImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.chat.activity.ChatActivity;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.ui.LoginActivity;
import cn.com.ralrezo.app.util.UIHelper;

/**
 * View an artwork and act on it, and like / favourite, from a work on 首页. The reference
 * data has 午后的窗 (work 3, by 苏晓棠, uid 3) and 溪山清远 (work 1, by 林清远, uid 2) on the home page.
 */
public class ArtworkDetailTest extends JobTest {

    /** The works grid last shown (home page or an author's page). */
    private GridView grid;

    /** The card of that name on a newly opened home page. */
    private View homeCard(String name) {
        // Each call builds a new MainActivity, so the grid and its data are fetched afresh.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = (GridView) main.findViewById(R.id.art_item);
        // Waits until the adapter exists and holds more than one card before searching it.
        waitFor("featured works", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        return card(name);
    }

    /** The card of that name on the grid, drawn anew. */
    private View card(String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convert view inflates a new card, so the texts read come from
            // the adapter now and not from a view held since before an action.
            View card = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(card, R.id.tv_productname))) {
                return card;
            }
        }
        // Fails the test when no card has that name.
        throw new AssertionError("no card " + name);
    }

    /** Taps the card's cover and waits until the detail screen shows the work. */
    private ArtworkDetailActivity openDetail(View card) {
        // Tapping the cover asks for ArtworkDetailActivity; startNext builds it from that intent.
        tap(card, R.id.iv_product);
        return shown(startNext(ArtworkDetailActivity.class));
    }

    private ArtworkDetailActivity shown(final ArtworkDetailActivity detail) {
        // Both must hold: tv_artname exists and the loading layer is GONE.
        waitFor("the work", () -> detail.findViewById(R.id.tv_artname) != null
                && detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return detail;
    }

    /** A view of a screen (Activity) or of a card (View). */
    private static View view(Object root, int id) {
        // Any root other than an Activity is cast to View, so a Dialog is passed through its decor
        // view.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        // The view found must be a TextView, or the cast fails.
        return ((TextView) view(root, id)).getText().toString();
    }

    /** A tap; idling lets Butterknife take the next click (it drops clicks until its posted reset runs). */
    private void tap(Object root, int id) {
        view(root, id).performClick();
        idle(20);
    }

    private void clickAndWait(Object root, int id, String toast) {
        // No idle before waiting, because waitForToast idles the looper while it polls.
        view(root, id).performClick();
        waitForToast(toast);
    }

    private JsonObject work(int id) {
        synchronized (server.store()) {
            // deepCopy lets the assertion read the work after the lock is released without holding
            // the store's live object.
            return server.store().artworks.get(id).deepCopy();
        }
    }

    private int rows(String table, long uid) {
        synchronized (server.store()) {
            // agree selects agrees, favorite selects favorites, and any other name selects
            // follows. For example, rows with follow gives 1 right after a follow and 0 after
            // unfollowing.
            return (table.equals("agree") ? server.store().agrees : table.equals("favorite")
                    ? server.store().favorites : server.store().follows)
                    .where(x -> x.get("uid").getAsLong() == uid).size();
        }
    }

    @Test
    public void viewAWorkFollowTheAuthorCommentShareAndChat() {
        UserV2 me = loginAs("13911160001");
        EMClient.getInstance().login("u" + me.getId(), "ralrezo", null); // the chat login of a finished login
        ArtworkDetailActivity detail = openDetail(homeCard("午后的窗"));

        assertEquals("苏晓棠", text(detail, R.id.tv_name));
        assertEquals("80×100cm", text(detail, R.id.tv_measure));
        assertEquals("布面油画", text(detail, R.id.tv_mural));
        assertEquals("窗边的光与静物。", text(detail, R.id.tv_intro));
        // The view count shown is expected to be 1 on this first opening.
        assertEquals("1", text(detail, R.id.tv_view_count));
        assertNotNull(detail.findViewById(R.id.pic_header));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_honor)).getAdapter().getItemCount());
        // This user is not the author, so the owner's actions stay GONE and the hot line is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.line_my_work).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.line_hot).getVisibility());

        // Each follow tap flips the button text and adds or removes one follow row for this user.
        clickAndWait(detail, R.id.btn_relation, "关注成功");
        assertEquals("取消关注", text(detail, R.id.btn_relation));
        assertEquals(1, rows("follow", me.getId()));
        clickAndWait(detail, R.id.btn_relation, "已取消关注");
        assertEquals("关注", text(detail, R.id.btn_relation));
        assertEquals(0, rows("follow", me.getId()));

        EditText input = (EditText) detail.findViewById(R.id.et_input);
        input.setText("光影很好");
        // Sending from the keyboard action posts the comment; the field must be empty after the
        // success toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForToast("评论成功");
        assertEquals("", input.getText().toString());
        synchronized (server.store()) {
            // The comment is found by this user's uid and must point at work 3 with type work.
            JsonObject comment = server.store().comments.first(c -> c.get("uid").getAsLong() == me.getId());
            assertEquals("work", comment.get("type").getAsString());
            assertEquals(3, comment.get("tid").getAsInt());
            assertEquals("光影很好", comment.get("content").getAsString());
        }

        tap(detail, R.id.iv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("午后的窗", text(share.getWindow().getDecorView(), R.id.scr_share_title));
        // The share URL is ARTWORK_SHARE_URL with the work id appended, here 3.
        assertEquals(ArtworkDetailActivity.ARTWORK_SHARE_URL + 3, text(share.getWindow().getDecorView(), R.id.scr_share_url));
        share.dismiss();

        tap(detail, R.id.btn_msg);
        // The chat opens on the author's conversation: u followed by uid 3.
        assertEquals("u3", nextStarted(ChatActivity.class).getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID));

        tap(detail, R.id.iv_avatar);
        // The avatar starts StudentDetailActivity for a result, so the intent is read from the
        // for-result queue instead of with nextStarted.
        Intent student = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(StudentDetailActivity.class.getName(), student.getComponent().getClassName());
        assertEquals(3, student.getLongExtra("id", 0));
    }

    @Test
    public void aVideoWorkShowsThePlayerInsteadOfPictures() {
        // Logs in through the API as a reference account to create the work; the app itself stays
        // logged out.
        JsonObject login = call("POST", "api/login", "phone", "13800000003", "password", "123456");
        JsonObject created = call("POST", "api/art/work?token=" + login.getAsJsonObject("result").get("token").getAsString(),
                "name", "夜航", "type", "2", "video_url", server.baseUrl() + "files/v.mp4", "duration", "3分钟",
                "cover", server.baseUrl() + "files/ref/work-3-1.png", "intro_honor", "金奖|银奖", "introduction", "一段影像");
        // showArtworkDetail starts the screen from the application context, and startNext takes
        // that start.
        UIHelper.showArtworkDetail(app, created.getAsJsonObject("result").get("id").getAsLong());
        ArtworkDetailActivity detail = shown(startNext(ArtworkDetailActivity.class));

        assertEquals("夜航", text(detail, R.id.tv_artname));
        assertNotNull(detail.findViewById(R.id.video_player));
        // A video work gets the player and no picture header.
        assertNull(detail.findViewById(R.id.pic_header));
        assertEquals("3分钟", text(detail, R.id.tv_duration));
        assertEquals(View.GONE, detail.findViewById(R.id.line_measure).getVisibility());
        // intro_honor holds two names joined by |, which gives two honor rows.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_honor)).getAdapter().getItemCount());
    }

    @Test
    public void aWorkWhoseCoverCannotBeLoadedStillShowsItsIntroductionAndSecurePictures() {
        String token = call("POST", "api/login", "phone", "13800000003", "password", "123456")
                .getAsJsonObject("result").get("token").getAsString();
        // The cover points at a file named none.png; the introduction must still be shown.
        JsonObject video = call("POST", "api/art/work?token=" + token, "name", "夜航", "type", "2",
                "video_url", server.baseUrl() + "files/v.mp4", "cover", server.baseUrl() + "files/none.png",
                "introduction", "一段影像");
        UIHelper.showArtworkDetail(app, video.getAsJsonObject("result").get("id").getAsLong());
        assertEquals("一段影像", text(shown(startNext(ArtworkDetailActivity.class)), R.id.tv_intro));

        // The same server address with its scheme changed to https; the picture viewer must
        // receive exactly this URL.
        String secure = server.baseUrl().replace("http://", "https://") + "files/p.png";
        JsonObject picture = call("POST", "api/art/work?token=" + token, "name", "远山", "pics", secure,
                "introduction", "一幅远山");
        UIHelper.showArtworkDetail(app, picture.getAsJsonObject("result").get("id").getAsLong());
        ArtworkDetailActivity detail = shown(startNext(ArtworkDetailActivity.class));
        assertEquals("一幅远山", text(detail, R.id.tv_intro));
        ((ViewPager) detail.findViewById(R.id.picture_pager)).getChildAt(0).performClick();
        // Tapping the pager's first page opens BigImagePagerActivity with the work's picture URLs
        // as a list.
        assertEquals(Arrays.asList(secure),
                nextStarted(BigImagePagerActivity.class).getStringArrayListExtra(BigImagePagerActivity.EXTRA_URLS));
    }

    @Test
    public void onlyTheOwnerPinsAWorkAndMakesItTheRepresentativeWork() {
        JsonObject login = call("POST", "api/login", "phone", "13800000002", "password", "123456");
        // Logs in as uid 2, the author of work 1, and keeps that login in the app, so the detail
        // screen treats the user as the owner.
        app.saveUserInfo(AppContext.createGson().fromJson(login.get("result"), UserV2.class));
        ArtworkDetailActivity detail = openDetail(homeCard("溪山清远"));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.line_my_work).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.line_hot).getVisibility());
        // The owner gets no follow or message buttons on their own work.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_relation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_msg).getVisibility());

        clickAndWait(detail, R.id.bt_to_top, "已置顶");
        assertEquals(1, work(1).get("self_top").getAsInt());
        clickAndWait(detail, R.id.bt_to_master_work, "已设为代表作");
        assertEquals("已设为代表作", text(detail, R.id.bt_to_master_work));
        assertEquals(1, work(1).get("is_classic").getAsInt());
        // A second tap on a work that is already representative is refused with its own toast.
        clickAndWait(detail, R.id.bt_to_master_work, "该作品已经设为代表作");

        // another user's work: no owner's buttons
        detail = openDetail(homeCard("午后的窗"));
        // The same owner gets no owner actions on another author's work.
        assertEquals(View.GONE, detail.findViewById(R.id.line_my_work).getVisibility());
    }

    @Test
    public void guestsAreSentToLoginForEveryAction() {
        // No login in this test, so every action must start LoginActivity instead of calling the
        // server.
        View card = homeCard("午后的窗");
        tap(card, R.id.iv_like);
        nextStarted(LoginActivity.class);

        ArtworkDetailActivity detail = openDetail(card);
        assertEquals(View.GONE, detail.findViewById(R.id.line_my_work).getVisibility());
        // nextStarted consumes one LoginActivity start per tap, so each tap's start is checked on
        // its own.
        for (int id : new int[]{R.id.ll_agree, R.id.iv_fav, R.id.btn_relation, R.id.btn_msg}) {
            tap(detail, id);
            nextStarted(LoginActivity.class);
        }
        EditText input = (EditText) detail.findViewById(R.id.et_input);
        input.setText("好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        nextStarted(LoginActivity.class);
        // Idles 300 ms so that any request sent would reach the store; the sum of 0 also needs the
        // data to start with no rows in these four tables.
        idle(300);
        synchronized (server.store()) {
            assertEquals(0, server.store().agrees.all().size() + server.store().favorites.all().size()
                    + server.store().follows.all().size() + server.store().comments.all().size());
        }
    }

    @Test
    public void likeAndFavouriteChangeTheCountsAndTheServerKeepsThemPerUser() {
        UserV2 me = loginAs("13911160002");
        View card = homeCard("午后的窗");
        clickAndWait(card, R.id.iv_like, "点赞成功");
        // Reads a freshly drawn card to get the new count.
        assertEquals("1", text(card("午后的窗"), R.id.tv_support_num));
        assertEquals(1, work(3).get("agree_count").getAsInt());
        assertEquals(1, rows("agree", me.getId()));

        // the detail screen shows this user's like, kept by the server
        ArtworkDetailActivity detail = openDetail(homeCard("午后的窗"));
        // The like made on the grid is kept by the server and shown on the detail screen as this
        // user's.
        assertEquals("1", text(detail, R.id.tv_agree_count));
        assertEquals("已赞", text(detail, R.id.tv_agree));
        clickAndWait(detail, R.id.ll_agree, "取消点赞成功");
        assertEquals("0", text(detail, R.id.tv_agree_count));
        assertEquals(0, work(3).get("agree_count").getAsInt());
        assertEquals(0, rows("agree", me.getId()));

        // A favourite moves the count, the label, the work's total and this user's favorite rows
        // together.
        clickAndWait(detail, R.id.iv_fav, "收藏成功");
        assertEquals("1", text(detail, R.id.tv_fav_count));
        assertEquals("已收藏", text(detail, R.id.tv_fav));
        assertEquals(1, work(3).get("favorite_count").getAsInt());
        assertEquals(1, rows("favorite", me.getId()));
        clickAndWait(detail, R.id.iv_fav, "已取消收藏");
        assertEquals("0", text(detail, R.id.tv_fav_count));
        assertEquals(0, work(3).get("favorite_count").getAsInt());
        assertEquals(0, rows("favorite", me.getId()));

        // the star on the works grid of the author's page, opened from the avatar
        tap(detail, R.id.iv_avatar);
        // The author's page is started for a result from the avatar, so its intent is taken from
        // that queue.
        StudentDetailActivity page = Robolectric.buildActivity(StudentDetailActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        grid = (GridView) page.findViewById(R.id.art_item);
        // The author has two works in the reference data, so the wait ends only when both are
        // listed.
        waitFor("the author's works", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        clickAndWait(card("午后的窗"), R.id.iv_fav, "收藏成功");
        assertEquals("1", text(card("午后的窗"), R.id.tv_fav_count));
        assertEquals(1, work(3).get("favorite_count").getAsInt());
        clickAndWait(card("午后的窗"), R.id.iv_fav, "已取消收藏");
        assertEquals("0", text(card("午后的窗"), R.id.tv_fav_count));
        assertEquals(0, rows("favorite", me.getId()));

        // another user's like is counted but not shown as this user's
        UserV2 other = registerUser("13911160003", "123456");
        // A second account likes work 3 through the API only.
        call("POST", "api/agree?token=" + other.getToken(), "tid", "3", "type", "work");
        detail = openDetail(homeCard("午后的窗"));
        assertEquals("1", text(detail, R.id.tv_agree_count));
        // The total counts the other user's like, but this user's label stays 点赞.
        assertEquals("点赞", text(detail, R.id.tv_agree));
    }
}
