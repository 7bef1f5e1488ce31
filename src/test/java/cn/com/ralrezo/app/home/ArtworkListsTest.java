/*
 * Tests of two works lists against the backend. One is ArtworkListActivity with its drop-down
 * filter menu and keyword search; the other is the grid of a single art type inside
 * SimpleBackActivity, filtered through spinners. Each step taps or picks something, waits until
 * exactly the expected titles show, and then reads the parameters of the latest WORKS request from
 * the requests the server recorded. The paging tests publish ten extra works, scroll or drag to
 * the end and check that min_id is sent. A further scroll must send no request once a page comes
 * back short.
 */
package cn.com.ralrezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkListActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.ui.SimpleBackActivity;

/** All works with the drop-down filters, the works of one art type, and their paging. */
public class ArtworkListsTest extends BrowseTest {
    /**
     * Matched against each recorded request's "request" field by requests and lastRequest.
     */
    private static final String WORKS = "GET api/art/work";

    @Test
    public void allWorksWithFiltersAndKeyword() {
        // Logging in as STUDENT, the owner of works 1 and 2, makes the is-mine check at the end
        // and the token assertion meaningful.
        loginExisting(STUDENT);
        MainActivity main = home();
        main.findViewById(R.id.tv_see_more_artwork).performClick();
        ArtworkListActivity list = startNext(ArtworkListActivity.class);
        View menu = list.findViewById(R.id.drop_down_menu);
        waitForTexts(menu, R.id.tv_title, "江南旧巷", "午后的窗", "荷塘清趣", "溪山清远");

        // category, two levels: 国画 → 花鸟, then 国画 as a whole, then no category
        tap(menu, "类别");
        // irv_class_0 holds the first category level and irv_class_1 the second; the second level
        // is sent as class2.
        tap(menu.findViewById(R.id.irv_class_0), "国画");
        tap(menu.findViewById(R.id.irv_class_1), "花鸟");
        waitForTexts(menu, R.id.tv_title, "荷塘清趣");
        assertEquals("102", lastRequest(WORKS).get("class2").getAsString());
        // After a pick, the menu tab shows the picked value, so tapping 花鸟 reopens that level.
        tap(menu, "花鸟");
        tap(menu.findViewById(R.id.irv_class_1), "不限");
        waitForTexts(menu, R.id.tv_title, "荷塘清趣", "溪山清远");
        JsonObject request = lastRequest(WORKS);
        assertEquals("1", request.get("class1").getAsString());
        // Choosing 不限 on the second level drops class2 but keeps class1, widening the list to both
        // 国画 works.
        assertFalse(request.has("class2"));
        tap(menu, "国画");
        tap(menu.findViewById(R.id.irv_class_0), "不限");
        waitForTexts(menu, R.id.tv_title, "江南旧巷", "午后的窗", "荷塘清趣", "溪山清远");

        // work type and style dictionaries
        tap(menu, "类型");
        tap(menu, "视频");
        // No works match 视频, so waitForTexts expects no titles at all.
        waitForTexts(menu, R.id.tv_title);
        assertEquals("2", lastRequest(WORKS).get("type").getAsString());
        // Each filter is reset to 不限 through its current label before the next one is set, so
        // filters never stack and style_type is checked alone.
        tap(menu, "视频");
        tap(menu, "不限");
        tap(menu, "风格");
        tap(menu, "写实");
        waitForTexts(menu, R.id.tv_title, "午后的窗");
        request = lastRequest(WORKS);
        assertEquals("1", request.get("style_type").getAsString());
        assertFalse(request.has("type"));
        tap(menu, "写实");
        tap(menu, "不限");

        // 更多: price and award apply with 确定
        tap(menu, "更多");
        // Choices in the 更多 panel take effect only on 确定.
        tap(menu, "1-5万");
        tap(menu, "确定");
        waitForTexts(menu, R.id.tv_title, "午后的窗", "溪山清远");
        tap(menu, "更多");
        // Tapping 1-5万 a second time deselects it, which is why the next request has is_reward but
        // no sale_price.
        tap(menu, "1-5万");
        tap(menu, "是");
        tap(menu, "确定");
        waitForTexts(menu, R.id.tv_title, "江南旧巷");
        request = lastRequest(WORKS);
        assertEquals("1", request.get("is_reward").getAsString());
        assertFalse(request.has("sale_price"));
        tap(menu, "更多");
        tap(menu, "是");
        tap(menu, "确定");

        // the keyword
        ((SearchView) list.findViewById(R.id.sv_content)).setQuery("荷塘", true);
        waitForTexts(menu, R.id.tv_title, "荷塘清趣");
        ((SearchView) list.findViewById(R.id.sv_content)).setQuery("", false);
        waitForTexts(menu, R.id.tv_title, "江南旧巷", "午后的窗", "荷塘清趣", "溪山清远");
        // After every reset, the last request carries only state 1 and the app's token, with no
        // keyword or paging keys.
        request = lastRequest(WORKS);
        assertEquals("1", request.get("state").getAsString());
        assertFalse(request.has("sid") || request.has("sk") || request.has("min_id"));
        assertEquals(app.getToken(), request.get("token").getAsString());

        // another's work opens the detail; my own one opens it as mine
        tap(menu, "江南旧巷");
        Intent detail = nextStarted(ArtworkDetailActivity.class);
        // 江南旧巷 is work 4 of another student; 溪山清远 is work 1 of STUDENT, so it opens with
        // EXTRA_IS_MINE true.
        assertEquals(4L, detail.getLongExtra(ArtworkDetailActivity.EXTRA_ID, 0));
        assertFalse(detail.getBooleanExtra(ArtworkDetailActivity.EXTRA_IS_MINE, true));
        tap(menu, "溪山清远");
        detail = nextStarted(ArtworkDetailActivity.class);
        assertEquals(1L, detail.getLongExtra(ArtworkDetailActivity.EXTRA_ID, 0));
        assertTrue(detail.getBooleanExtra(ArtworkDetailActivity.EXTRA_IS_MINE, false));
    }

    @Test
    public void minIdPagingLoadsMoreUntilAPageIsShort() {
        // The ten new works are added through the backend under STUDENT; the app itself stays
        // logged out here.
        publishWorks(STUDENT, 10);
        MainActivity main = home();
        main.findViewById(R.id.rl_art).performClick();
        ArtworkListActivity list = startNext(ArtworkListActivity.class);
        final RecyclerView irv = (RecyclerView) list.findViewById(R.id.irv);
        // The adapter holds two items beyond the works: 10 + 2 after the first page, 14 + 2 once
        // the four reference works follow.
        waitFor("first page", () -> irv.getAdapter().getItemCount() == 10 + 2);
        scrollToEnd(irv);
        waitFor("second page", () -> irv.getAdapter().getItemCount() == 14 + 2);
        // The second page is requested with min_id rather than a page number.
        assertEquals("5", lastRequest(WORKS).get("min_id").getAsString());
        // A third scroll to the end must add no request within 300 ms, because the four-work page
        // was shorter than a full one.
        int sent = requests(WORKS).size();
        scrollToEnd(irv);
        idle(300);
        assertEquals("a short page means no more", sent, requests(WORKS).size());
    }

    @Test
    public void worksOfOneArtTypeWithSpinnersAndPaging() {
        // The other student publishes ten new works under 国画.
        publishWorks("13800000003", 10);
        MainActivity main = home();
        tap(main.findViewById(R.id.id_horizontalScrollView), "油画");
        SimpleBackActivity page = startNext(SimpleBackActivity.class);
        final GridView grid = (GridView) page.findViewById(R.id.base_grid_view);
        waitForTexts(grid, R.id.tv_productname, "江南旧巷", "午后的窗");
        // The 油画 tile both filters by painting_species and preselects 油画 in the kind spinner.
        assertEquals("oid_painting", lastRequest(WORKS).get("painting_species").getAsString());
        MaterialSpinner kind = (MaterialSpinner) page.findViewById(R.id.sp_kind);
        assertEquals("油画", kind.getText().toString());

        // The spinners combine: 2016 with 油画 shows nothing, 2016 with 国画 shows two, and adding 博士
        // shows nothing again.
        pick((MaterialSpinner) page.findViewById(R.id.sp_time), "2016");
        waitForTexts(grid, R.id.tv_productname);
        pick(kind, "国画");
        waitForTexts(grid, R.id.tv_productname, "荷塘清趣", "溪山清远");
        pick((MaterialSpinner) page.findViewById(R.id.sp_degree), "博士");
        waitForTexts(grid, R.id.tv_productname);
        JsonObject request = lastRequest(WORKS);
        assertEquals("2016", request.get("enroll_time").getAsString());
        assertEquals("ch_painting", request.get("painting_species").getAsString());
        assertEquals("博士", request.get("degree").getAsString());
        // Picking the spinner's placeholder text (学位, 入学时间) removes that filter, as the missing
        // enroll_time below confirms.
        pick((MaterialSpinner) page.findViewById(R.id.sp_degree), "学位");
        waitForTexts(grid, R.id.tv_productname, "荷塘清趣", "溪山清远");

        // paging by nextPageToken: the ten new 国画 works, then the two of the data
        pick((MaterialSpinner) page.findViewById(R.id.sp_time), "入学时间");
        waitFor("first page", () -> grid.getCount() == 10);
        assertFalse(lastRequest(WORKS).has("enroll_time"));
        drag(grid);
        // The second page adds the two reference 国画 works to the ten new ones, 10 + 2 = 12.
        waitFor("second page", () -> grid.getCount() == 12);
        assertEquals("5", lastRequest(WORKS).get("min_id").getAsString());
        int sent = requests(WORKS).size();
        drag(grid);
        idle(300);
        assertEquals("a short page means no more", sent, requests(WORKS).size());
    }

    /** Picks the spinner's entry with that text, as a tap in its drop-down does. */
    private static void pick(MaterialSpinner spinner, String text) {
        ListView entries = spinner.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private void scrollToEnd(RecyclerView list) {
        // Without a layout the list has no size to scroll; the large offset reaches the end in one
        // call and idle lets the load start.
        layout(list);
        list.scrollBy(0, 100000);
        idle(50);
    }

    /** A finger dragging the grid up to its end. */
    private void drag(View grid) {
        // Presses 10 px above the bottom, then makes ten moves 10 ms apart, each height/12 higher;
        // with a height of 1200 the moves run 1090, 990 … 190 before the release at y 10.
        layout(grid);
        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, grid.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    grid.getHeight() - 10 - i * grid.getHeight() / 12f, 0));
            // Relays out after each move because the paused looper runs no layout passes, and the
            // grid must see its new scroll position.
            layout(grid);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10, 0));
        idle(50);
    }
}
