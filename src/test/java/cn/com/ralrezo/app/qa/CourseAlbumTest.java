/*
 * Drives the video-course and artwork-album screens against the test `server`. Each screen is
 * opened from the main screen's menu, the test waits for its tabs, then checks the tab lists,
 * search, a detail screen and what the server's store recorded. The list helpers `tabList`,
 * `rows`, `text` and `row` are shared with `QaTest`, so their header and footer offsets for
 * `IRecyclerView` apply here as well. Results arrive on later looper turns, so every check on
 * loaded data goes through `waitFor` rather than asserting at once.
 */
package cn.com.ralrezo.app.qa;

import static cn.com.ralrezo.app.qa.QaTest.row;
import static cn.com.ralrezo.app.qa.QaTest.rows;
import static cn.com.ralrezo.app.qa.QaTest.tabList;
import static cn.com.ralrezo.app.qa.QaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkAlbumActivity;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkAlbumDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.VideosCourseActivity;
import cn.com.ralrezo.app.improve.general.activitys.VideosCourseDetailActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.jzvd.JZVideoPlayer;

/** Video courses and artwork albums, both from the main screen's menu. */
public class CourseAlbumTest extends JobTest {

    @Test
    public void videoCoursesByTypeWithSearchAndOneCoursePlayed() {
        // `open` returns only after the 5 tabs exist and the first one reads 全部.
        VideosCourseActivity courses = open(MainActivity.MENU_VIDEO_COURSE, VideosCourseActivity.class, 5);
        // A null type selects the list of the 全部 tab, whose fragment has no "type" argument.
        final RecyclerView all = tabList(courses, null);
        waitFor("the courses", () -> rows(all) == 3);
        assertEquals("石膏头像素描", text(all, 0, R.id.tv_course_name));

        // A non-empty query is submitted, so the list reloads with only the course whose name
        // matches.
        search(courses, "油画");
        waitFor("the search", () -> rows(all) == 1 && "油画色彩与写生".equals(text(all, 0, R.id.tv_course_name)));
        // An empty query is set without submitting, and the list still has to fall back to all 3
        // courses.
        search(courses, "");
        waitFor("the cleared search", () -> rows(all) == 3);

        ((TabLayout) courses.findViewById(R.id.tabs)).getTabAt(3).select();
        // The fragment behind tab index 3 carries the type "3". It is found only once it has a
        // view, which the select above brings about.
        final RecyclerView sketch = tabList(courses, "3");
        waitFor("the 素描 tab", () -> rows(sketch) == 1);
        row(sketch, 0).performClick();
        // The tap on the row starts the detail screen, and `startNext` builds that started
        // activity so it can be inspected.
        final VideosCourseDetailActivity course = startNext(VideosCourseDetailActivity.class);
        waitFor("the course", () -> "结构、比例与明暗五调子。".equals(text(course, R.id.tv_intro)));
        JZVideoPlayer player = (JZVideoPlayer) course.findViewById(R.id.video_player);
        // The player's URL is the server's base URL plus the course's file path, so the detail
        // screen built it from the loaded course.
        assertEquals(server.baseUrl() + "files/ref/course-3.mp4", player.getCurrentUrl());
        // The store is read under its lock, the same lock the other store reads here take. A count
        // of 1 shows that opening the detail recorded exactly one view.
        synchronized (server.store()) {
            assertEquals(1, server.store().courses.get(3).get("view_count").getAsInt());
        }
    }

    @Test
    public void aFailedRefreshThenRetryLoadsTheListAgainNotTwice() {
        VideosCourseActivity courses = open(MainActivity.MENU_VIDEO_COURSE, VideosCourseActivity.class, 5);
        final IRecyclerView all = (IRecyclerView) tabList(courses, null);
        waitFor("the courses", () -> rows(all) == 3);
        // Pointing the API base at a path under the server that is not an API makes the next
        // refresh fail, which the footer shows as `ERROR`.
        app.setProperty(AppContext.KEY_API_BASE_URL, server.baseUrl() + "unreachable/");
        all.setRefreshing(true);
        waitFor("the failed refresh", () -> all.getLoadMoreStatus() == LoadMoreFooterView.Status.ERROR);
        // The base URL is restored before the footer's retry is tapped, so the retry itself
        // succeeds.
        app.setProperty(AppContext.KEY_API_BASE_URL, server.baseUrl());
        ((ViewGroup) all.getLoadMoreFooterView()).getChildAt(0).performClick();
        // After the retry stops loading, the list must hold the 3 courses once. 6 rows would mean
        // the retry appended the list to itself.
        waitFor("the retry", () -> all.getLoadMoreStatus() != LoadMoreFooterView.Status.LOADING);
        assertEquals(3, rows(all));
    }

    /** The course types arrive before the screen is first laid out: no error, the tabs are there. */
    @Test
    public void courseTypesArrivingBeforeTheFirstLayout() {
        // The activity is only created, not started or laid out, so the course types can come back
        // before any layout pass.
        final TabLayout tabs = (TabLayout) Robolectric.buildActivity(VideosCourseActivity.class).create()
                .get().findViewById(R.id.tabs);
        waitFor("the tabs", () -> tabs.getTabCount() == 5);
        // Idling another 100 ms gives a late error toast time to appear before the test checks
        // that none did.
        idle(100);
        assertNull(lastToast());
    }

    @Test
    public void albumsByTypeWithSearchAndTheWorksOfOne() {
        // The album screen has 4 tabs, the first of them 全部.
        ArtworkAlbumActivity albums = open(MainActivity.MENU_ALBUM, ArtworkAlbumActivity.class, 4);
        final RecyclerView all = tabList(albums, null);
        waitFor("the albums", () -> rows(all) == 3);

        search(albums, "水墨");
        waitFor("the search", () -> rows(all) == 1 && "水墨新境".equals(text(all, 0, R.id.tv_title)));
        search(albums, "");
        waitFor("the cleared search", () -> rows(all) == 3);

        ((TabLayout) albums.findViewById(R.id.tabs)).getTabAt(1).select();
        // The fragment behind tab index 1 carries the type "1". It has exactly one album, and
        // tapping it opens that album's works.
        final RecyclerView shows = tabList(albums, "1");
        waitFor("the 毕业展 tab", () -> rows(shows) == 1);
        row(shows, 0).performClick();
        ArtworkAlbumDetailActivity album = startNext(ArtworkAlbumDetailActivity.class);
        assertEquals("2017届研究生毕业展精选",
                ((Toolbar) album.findViewById(R.id.scr_album_toolbar)).getTitle().toString());
        final RecyclerView works = (RecyclerView) album.findViewById(R.id.scr_album_irv);
        // The works load after the detail screen opens, hence the wait. Two works are expected, in
        // the order asserted below.
        waitFor("the album's works", () -> rows(works) == 2);
        assertEquals("午后的窗", text(works, 0, R.id.tv_title));
        assertEquals("溪山清远", text(works, 1, R.id.tv_title));
    }

    @Test
    public void aSearchTypedBeforeTheTabsArriveIsAppliedToTheFirstTab() {
        // Both activities are declared outside the synchronized block so that they can be used
        // after the lock is released.
        VideosCourseActivity courses;
        ArtworkAlbumActivity albums;
        synchronized (server.store()) { // the backend answers once the keywords are typed
            courses = Robolectric.buildActivity(VideosCourseActivity.class).setup().get();
            search(courses, "油画");
            albums = Robolectric.buildActivity(ArtworkAlbumActivity.class).setup().get();
            search(albums, "水墨");
        }
        final TabLayout courseTabs = (TabLayout) courses.findViewById(R.id.tabs);
        final TabLayout albumTabs = (TabLayout) albums.findViewById(R.id.tabs);
        // 5 course tabs and 4 album tabs have to arrive first, after the keywords were already
        // typed.
        waitFor("the tabs", () -> courseTabs.getTabCount() == 5 && albumTabs.getTabCount() == 4);
        final RecyclerView courseRows = tabList(courses, null);
        final RecyclerView albumRows = tabList(albums, null);
        // One row in each 全部 list shows that the keyword typed early was applied when the first
        // tab's list loaded.
        waitFor("the searched lists", () -> rows(courseRows) == 1 && rows(albumRows) == 1);
        assertEquals("油画色彩与写生", text(courseRows, 0, R.id.tv_course_name));
        assertEquals("水墨新境", text(albumRows, 0, R.id.tv_title));
    }

    /**
     * Builds and resumes `MainActivity`, taps the menu item, builds the screen it started and
     * waits for `tabCount` tabs. It then checks that the first tab is 全部.
     */
    private <T extends FragmentActivity> T open(int menuItem, Class<T> screen, final int tabCount) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        T activity = startNext(screen);
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        waitFor("the tabs", () -> tabs.getTabCount() == tabCount);
        assertEquals("全部", tabs.getTabAt(0).getText());
        return activity;
    }

    /**
     * The query is submitted only when it is non-empty. Setting an empty query without submitting
     * clears the search.
     */
    private static void search(FragmentActivity screen, String text) {
        ((SearchView) screen.findViewById(R.id.sv_content)).setQuery(text, !text.isEmpty());
    }
}
