/*
 * Drives the home tab of MainActivity against the test server and checks what it loads: featured
 * works, the news item, the school row, two banner pagers and the art-type strip. Tests change the
 * server's store under its lock before opening the screen, then wait for views to reach the
 * expected texts, since every load is asynchronous. The school filter is the shared int
 * "schoolId", with 0 meaning no school. The filter test sets it by tapping and through the chooser
 * screen, then follows it into the list of all works, the list of one art type and search.
 */
package cn.com.ralrezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkListActivity;
import cn.com.ralrezo.app.improve.general.activitys.SchoolMoreActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.search.SearchActivity;
import cn.com.ralrezo.app.ui.SimpleBackActivity;
import cn.com.ralrezo.app.util.SPUtils;
import cn.com.ralrezo.app.widget.SuperRefreshLayout;

/** The home feed and the school filter (and that it reaches every list of works). */
public class HomeFeedTest extends BrowseTest {

    @Test
    public void homeFeedShowsTheServersDataAndRefreshReloadsIt() {
        MainActivity main = home();
        final AdapterView<?> works = (AdapterView<?>) main.findViewById(R.id.art_item);
        final AdapterView<?> news = (AdapterView<?>) main.findViewById(R.id.news_item);
        final RecyclerView schools = (RecyclerView) main.findViewById(R.id.rv_school);
        // All four loads finish at different times, so they are awaited together in one condition
        // instead of being asserted right after setup.
        waitFor("news, schools and banners", () -> news.getCount() == 1 && schools.getAdapter().getItemCount() == 4
                && pager(main, R.id.ad1).getAdapter().getCount() == 2 && pager(main, R.id.ad2).getAdapter().getCount() == 2);
        waitForTexts(works, R.id.tv_productname, "午后的窗", "溪山清远");
        // The art types sit inside the scroll view's single child container, so the count of 11 is
        // taken from that inner group, not from the scroll view itself.
        assertEquals(11, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.id_horizontalScrollView)).getChildAt(0)).getChildCount());
        waitForTexts(schools, R.id.tv_school_name, "央美", "国美", "清华美院", "川美");
        // The check only needs at least one recorded GET of the config's cover image on the
        // server.
        waitFor("the cover of the config", () -> !requests("GET files/ref/index-cover.png").isEmpty());

        // a news item opens the article in the browser and pings its detail
        pickItem(news, "研究生毕业作品展在京开幕");
        // Picking a news item starts no screen of the app but a VIEW intent for the article's HTML
        // page on the test server.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/ref/news-4.html", view.getDataString());
        // The view count is raised by a separate request after the intent is sent, so it is
        // polled; the store is read under its lock, as every access to it in these tests is.
        waitFor("article view ping", () -> {
            synchronized (server.store()) {
                return server.store().articles.get(4).get("view_count").getAsInt() == 327;
            }
        });

        // pull to refresh reloads the featured works
        synchronized (server.store()) {
            // Marking another work as featured before the refresh makes the reload visible: the
            // list must grow from two titles to three.
            server.store().artworks.get(2).addProperty("is_index", 1);
        }
        ((SuperRefreshLayout) main.findViewById(R.id.superRefreshLayout)).onRefresh();
        waitForTexts(works, R.id.tv_productname, "午后的窗", "荷塘清趣", "溪山清远");

        // The search icon in the title bar opens SearchActivity.
        main.findViewById(R.id.title_bar_icon).performClick();
        nextStarted(SearchActivity.class);
    }

    @Test
    public void aSchoolListTheAppCannotReadIsReportedAndTheFeedStays() {
        synchronized (server.store()) {
            // An sn of "A1" makes the school list unreadable to the app; the test then expects the
            // network error toast while the featured works still load.
            server.store().universities.get(1).addProperty("sn", "A1");
        }
        MainActivity main = home();
        waitForToast(app.getString(R.string.network_error));
        waitForTexts(main.findViewById(R.id.art_item), R.id.tv_productname, "午后的窗", "溪山清远");
    }

    @Test
    public void schoolFilterReachesEveryListOfWorks() {
        publishWorks("13800000003", 1); // 新作1: 国画 by the student of 中国美术学院
        // The controller is kept so the screen can be stopped and resumed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final AdapterView<?> works = (AdapterView<?>) main.findViewById(R.id.art_item);
        final RecyclerView schools = (RecyclerView) main.findViewById(R.id.rv_school);
        waitForTexts(schools, R.id.tv_school_name, "央美", "国美", "清华美院", "川美");
        waitForTexts(works, R.id.tv_productname, "午后的窗", "溪山清远");

        // a tap on a school selects it, a second tap clears it
        tap(schools, "国美");
        // Tapping 国美 stores its id, 2, as schoolId, and the featured works narrow to that school's
        // single work.
        assertEquals(2, SPUtils.getSharedIntData(app, "schoolId"));
        waitForTexts(works, R.id.tv_productname, "午后的窗");
        // A second tap on the selected school resets schoolId to 0 and the full list returns.
        tap(schools, "国美");
        assertEquals(0, SPUtils.getSharedIntData(app, "schoolId"));
        waitForTexts(works, R.id.tv_productname, "午后的窗", "溪山清远");

        // 更多 → the school chooser; OK saves the choice
        main.findViewById(R.id.rl_art_school).performClick();
        SchoolMoreActivity chooser = startNext(SchoolMoreActivity.class);
        RecyclerView rows = (RecyclerView) chooser.findViewById(R.id.rv_school);
        waitForTexts(rows, R.id.tv_school_name, "中央美术学院", "中国美术学院", "清华大学美术学院", "四川美术学院");
        tap(rows, "中央美术学院");
        Toolbar bar = (Toolbar) chooser.findViewById(R.id.t_bar);
        // The chooser's OK is the first item of its toolbar menu, so it is fired through the menu
        // rather than by a view click.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        // Choosing 中央美术学院 saves id 1, and the chooser finishes itself.
        assertEquals(1, SPUtils.getSharedIntData(app, "schoolId"));
        assertEquals(true, chooser.isFinishing());

        // back on the home tab: the featured works of that school
        controller.pause().stop().restart().start().resume();
        waitForTexts(works, R.id.tv_productname, "溪山清远");

        // all works
        main.findViewById(R.id.rl_art).performClick();
        ArtworkListActivity all = startNext(ArtworkListActivity.class);
        // The list of all works uses a drop-down-menu layout whose rows carry tv_title, not
        // tv_productname.
        waitForTexts(all.findViewById(R.id.drop_down_menu), R.id.tv_title, "荷塘清趣", "溪山清远");

        // the works of one art type
        tap(main.findViewById(R.id.id_horizontalScrollView), "国画");
        SimpleBackActivity species = startNext(SimpleBackActivity.class);
        waitForTexts(species.findViewById(R.id.base_grid_view), R.id.tv_productname, "荷塘清趣", "溪山清远");

        // search: "画" matches every work, the school keeps its own
        main.findViewById(R.id.title_bar_icon).performClick();
        SearchActivity search = startNext(SearchActivity.class);
        ((EditText) search.findViewById(R.id.scr_search_input)).setText("画");
        search.findViewById(R.id.scr_search_go).performClick();
        waitForTexts(search.findViewById(R.id.base_grid_view), R.id.tv_productname, "荷塘清趣", "溪山清远");
    }

    @Test
    public void aWorkWithoutCoverKeepsNoPictureOfTheRowItReuses() {
        synchronized (server.store()) {
            server.store().artworks.get(2).addProperty("is_index", 1);
            // An empty cover on a featured work is the case under test: its row must not keep the
            // picture of the row it reuses.
            server.store().artworks.get(2).addProperty("cover", "");
        }
        MainActivity main = home();
        AdapterView<?> works = (AdapterView<?>) main.findViewById(R.id.art_item);
        waitForTexts(works, R.id.tv_productname, "午后的窗", "荷塘清趣", "溪山清远");
        // Asking for view 1 with view 0 as its convertView forces the adapter to reuse a row that
        // showed a work with a cover.
        View reused = works.getAdapter().getView(1, works.getAdapter().getView(0, null, works), works);
        assertEquals("荷塘清趣", ((TextView) reused.findViewById(R.id.tv_productname)).getText().toString());
        // Earlier starts are cleared so the null check below sees only what the picture click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        reused.findViewById(R.id.iv_product).performClick();
        // A tap on the picture of the cover-less work must start nothing, so any picture click the
        // reused row carried must have been reset.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each banner header has its own picture_pager, so the pager is looked up inside the given
     * header to tell the two apart.
     */
    private static ViewPager pager(MainActivity main, int header) {
        return (ViewPager) main.findViewById(header).findViewById(R.id.picture_pager);
    }
}
