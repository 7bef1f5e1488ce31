/*
 * Checks the news list reached from the home tab: the header article, five category tabs, a search
 * box that filters the tab lists, and an article opening in the browser. Each tab's page belongs
 * to a fragment of the pager's FragmentStatePagerAdapter and is read through tab(). Lists load
 * asynchronously, so each expected content is awaited rather than asserted at once. The keyword
 * has to reach tabs shown later and tabs that did not exist yet when it was typed.
 */
package cn.com.ralrezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.activitys.NewsListActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;

/** News: the header article, the category tabs, the search box, an article opening. */
public class NewsTest extends BrowseTest {

    @Test
    public void newsListWithTabsAndSearchOpensAnArticle() {
        MainActivity main = home();
        main.findViewById(R.id.rl_news).performClick();
        final NewsListActivity news = startNext(NewsListActivity.class);
        final TabLayout tabs = (TabLayout) news.findViewById(R.id.tabs);
        // The header title and the tabs both arrive by network, so they are awaited in one
        // condition.
        waitFor("header and tabs", () -> "研究生毕业作品展在京开幕".equals(
                ((TextView) news.findViewById(R.id.tv_title)).getText().toString()) && tabs.getTabCount() == 5);
        String[] titles = {"全部", "院校动态", "展览资讯", "赛事活动", "行业观察"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        final ViewPager pager = (ViewPager) news.findViewById(R.id.view_pager);
        // Tab 0, 全部, lists all four articles of the store.
        waitForTexts(tab(pager, 0), R.id.tv_title, "研究生毕业作品展在京开幕", "第五届研究生作品双年展征稿启事",
                "“笔墨当随时代”青年水墨邀请展", "艺术品线上交易观察：年轻藏家的崛起");

        tabs.getTabAt(2).select();
        // Tab 2 lists only its one exhibition article.
        waitForTexts(tab(pager, 2), R.id.tv_title, "“笔墨当随时代”青年水墨邀请展");

        // the search box filters the shown tab, and a tab shown later
        tabs.getTabAt(0).select();
        ((SearchView) news.findViewById(R.id.sv_content)).setQuery("征稿", true);
        // The query typed while tab 0 is shown filters that tab, and tab 3, shown afterwards, must
        // come up already filtered.
        waitForTexts(tab(pager, 0), R.id.tv_title, "第五届研究生作品双年展征稿启事");
        tabs.getTabAt(3).select();
        waitForTexts(tab(pager, 3), R.id.tv_title, "第五届研究生作品双年展征稿启事");
        tabs.getTabAt(1).select();
        // No titles are given for tab 1, as no article of that category matches the keyword.
        waitForTexts(tab(pager, 1), R.id.tv_title);

        // an article opens in the browser and its view is counted
        tabs.getTabAt(3).select();
        // A short idle lets the reselected page settle before its row is tapped.
        idle(100);
        tap(tab(pager, 3), "第五届研究生作品双年展征稿启事");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened URL is the HTML page of article 3 on the test server.
        assertEquals(server.baseUrl() + "files/ref/news-3.html", view.getDataString());
        // The view count is raised by a later request, so it is polled under the store's lock.
        waitFor("article view ping", () -> {
            synchronized (server.store()) {
                return server.store().articles.get(3).get("view_count").getAsInt() == 219;
            }
        });
    }

    @Test
    public void aSearchTypedBeforeTheTabsArriveIsAppliedToTheFirstTab() {
        NewsListActivity news;
        // This puts the keyword before the tabs exist: the screen must keep the query and apply it
        // to the first tab once that tab is created.
        synchronized (server.store()) { // the backend answers once the keyword is typed
            news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            ((SearchView) news.findViewById(R.id.sv_content)).setQuery("征稿", true);
        }
        final TabLayout tabs = (TabLayout) news.findViewById(R.id.tabs);
        waitFor("the tabs", () -> tabs.getTabCount() == 5);
        waitForTexts(tab((ViewPager) news.findViewById(R.id.view_pager), 0), R.id.tv_title, "第五届研究生作品双年展征稿启事");
    }

    /** The list of the tab at that position. */
    private static View tab(ViewPager pager, int position) {
        // The view is read from the fragment the adapter returns for that position, after the tab
        // has been selected.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
