/*
 * Robolectric tests of the "my likes", "my favourites" and "my follows" lists. Each test first
 * seeds two reactions through backend calls in reactedTwice, which also sets the shared field me.
 * It then opens the matching entry of MainActivity's 我的 tab with openFromMyTab, which waits until
 * the counter shows 2 and the list holds two rows. Finally it clicks a row or its remove button
 * and checks the backend's store through stored. Because stored filters by me's id, reactedTwice
 * has to run before it.
 */
package cn.com.ralrezo.app.detail;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.ui.SimpleBackActivity;

/**
 * My liked works, my favourites, my follows: from 我的's entries. The user has liked,
 * favoured or followed two of the reference data's works (1 溪山清远, 3 午后的窗) or students
 * (uid 2 林清远, uid 3 苏晓棠) beforehand.
 */
public class MyReactionsTest extends JobTest {
    /**
     * The logged-in user of the running test, assigned only by reactedTwice; stored reads its id.
     */
    private UserV2 me;

    /** Logs in a new user who has done that action on both targets. */
    private void reactedTwice(String phone, String action, String type) {
        me = loginAs(phone);
        // For type "user" the targets are "2" and "3" (the two students); for any other type they
        // are "1" and "3" (the two works).
        for (String tid : new String[]{type.equals("user") ? "2" : "1", "3"}) {
            // The token goes in the query string and tid/type go as parameters; the response is
            // not checked, so a failed call only shows up later as a counter that never reaches 2.
            call("POST", "api/" + action + "?token=" + me.getToken(), "tid", tid, "type", type);
        }
    }

    /** 我的 → the entry: its counter first, then the list it opens (already loaded). */
    private AbsListView openFromMyTab(int entry, int counter, SimpleBackPage page, int list) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        // Clicking before the counter reads "2" could open the list before both reactions are
        // counted.
        waitFor("my counters", () -> "2".equals(((TextView) main.findViewById(counter)).getText().toString()));
        main.findViewById(entry).performClick();
        SimpleBackActivity host = startNext(SimpleBackActivity.class);
        assertEquals(page, host.getPage());
        final AbsListView rows = (AbsListView) host.findViewById(list);
        // Waits both for the adapter to be attached and for exactly two rows, so callers can index
        // rows 0 and 1 directly.
        waitFor("the list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        return rows;
    }

    /**
     * Builds each row afresh with a null convertView and compares the TextView nameId; when
     * nothing matches, the AssertionError fails the test.
     */
    private static int position(AbsListView rows, String name, int nameId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(text(rows.getAdapter().getView(i, null, rows), nameId))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns a newly bound view for that row, not the one on screen, so clicks on it go through
     * that row's own listeners.
     */
    private static View row(AbsListView rows, String name, int nameId) {
        return rows.getAdapter().getView(position(rows, name, nameId), null, rows);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Holds the store's monitor while counting. "agree" reads agrees, "favorite" reads favorites,
     * and anything else reads follows; only entries whose uid equals me's id count, e.g. 2 after
     * seeding and 1 after one removal.
     */
    private int stored(String action) {
        synchronized (server.store()) {
            return (action.equals("agree") ? server.store().agrees : action.equals("favorite")
                    ? server.store().favorites : server.store().follows)
                    .where(x -> x.get("uid").getAsLong() == me.getId()).size();
        }
    }

    /** A card of a works list: its cover opens the work; its button removes the row, here and on the server. */
    private void openThenRemove(AbsListView rows, String action, String button, String toast) {
        View card = row(rows, "溪山清远", R.id.tv_productname);
        card.findViewById(R.id.iv_product).performClick();
        // 溪山清远 is work 1, so the cover click must start the detail with id 1.
        assertEquals(1, nextStarted(ArtworkDetailActivity.class).getLongExtra(ArtworkDetailActivity.EXTRA_ID, 0));

        // On these cards tv_support_num is the remove button, labelled with the cancel text.
        TextView remove = (TextView) card.findViewById(R.id.tv_support_num);
        assertEquals(button, remove.getText().toString());
        remove.performClick();
        waitForToast(toast);
        // The row list shrinks to the remaining work and the server keeps one reaction, so both
        // the local removal and the request are checked.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("午后的窗", text(rows.getAdapter().getView(0, null, rows), R.id.tv_productname));
        assertEquals(1, stored(action));
    }

    @Test
    public void myLikedWorks() {
        reactedTwice("13911170001", "agree", "work");
        AbsListView rows = openFromMyTab(R.id.rl_like, R.id.tv_like, SimpleBackPage.USER_LIKE, R.id.base_grid_view);
        openThenRemove(rows, "agree", "取消点赞", "取消点赞成功");
    }

    @Test
    public void twoLikesCancelledBeforeTheFirstAnswerRemoveBothRows() throws InterruptedException {
        reactedTwice("13911170004", "agree", "work");
        AbsListView rows = openFromMyTab(R.id.rl_like, R.id.tv_like, SimpleBackPage.USER_LIKE, R.id.base_grid_view);
        // Both row views are bound before any click, so the second one still belongs to the second
        // work after the first row is removed.
        View first = rows.getAdapter().getView(0, null, rows);
        View second = rows.getAdapter().getView(1, null, rows);
        first.findViewById(R.id.tv_support_num).performClick();
        // Polls the store until the server has handled the first cancel (2 → 1) without running
        // the main looper, so the app has not yet processed that answer.
        while (stored("agree") != 1) {
            Thread.sleep(10);
        }
        Thread.sleep(300); // the first answer waits in the main looper's queue
        // The second cancel is sent while the first answer is still pending; both rows must still
        // disappear.
        second.findViewById(R.id.tv_support_num).performClick();
        waitFor("both rows removed", () -> rows.getAdapter().getCount() == 0);
        assertEquals(0, stored("agree"));
    }

    @Test
    public void myFavourites() {
        reactedTwice("13911170002", "favorite", "work");
        AbsListView rows = openFromMyTab(R.id.rl_collect, R.id.tv_fav, SimpleBackPage.USER_FAVORITE, R.id.base_grid_view);
        openThenRemove(rows, "favorite", "取消收藏", "已取消收藏");
    }

    @Test
    public void myFollows() {
        // Type "user" makes reactedTwice follow uids 2 and 3.
        reactedTwice("13911170003", "follow", "user");
        AbsListView rows = openFromMyTab(R.id.rl_follow, R.id.tv_follow, SimpleBackPage.FOLLOW_LIST, R.id.base_list_view);
        int position = position(rows, "林清远", R.id.tv_name);
        View row = rows.getAdapter().getView(position, null, rows);
        // The item id passed is just the position; the row must open the student detail with uid 2
        // as "id".
        rows.performItemClick(row, position, position);
        assertEquals(2, nextStarted(StudentDetailActivity.class).getLongExtra("id", 0));

        // In the follow list, btn_relation carries the unfollow action.
        TextView unfollow = (TextView) row.findViewById(R.id.btn_relation);
        assertEquals("取消关注", unfollow.getText().toString());
        unfollow.performClick();
        waitForToast("已取消关注");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("苏晓棠", text(rows.getAdapter().getView(0, null, rows), R.id.tv_name));
        assertEquals(1, stored("follow"));
    }
}
