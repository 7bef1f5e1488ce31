/*
 * Exercises SearchActivity opened from the home tab's search icon. The works tab searches by
 * keyword and opens a work's detail; the user tab searches by phone and opens a student's page. A
 * keyword of blanks must send no request on either tab. The tests read the requests the server
 * recorded to check what was sent, sk for the keyword and auth_type for the user search.
 */
package cn.com.ralrezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.search.SearchActivity;

/** Works by keyword and users by phone, from the home tab's search icon. */
public class SearchTest extends BrowseTest {

    @Test
    public void searchWorksByKeywordAndStudentsByPhone() {
        loginAs("13911110001"); // a user who is no student: the phone search lists only students
        MainActivity main = home();
        main.findViewById(R.id.title_bar_icon).performClick();
        SearchActivity search = startNext(SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.scr_search_input);
        GridView works = (GridView) search.findViewById(R.id.base_grid_view);
        ListView users = (ListView) search.findViewById(R.id.base_list_view);

        input.setText("江南");
        search.findViewById(R.id.scr_search_go).performClick();
        waitForTexts(works, R.id.tv_productname, "江南旧巷", "溪山清远"); // and a text about 江南
        // The keyword travels as the sk parameter of the last art search request.
        assertEquals("江南", lastRequest("GET api/art/search").get("sk").getAsString());
        pickItem(works, "江南旧巷");
        Intent detail = nextStarted(ArtworkDetailActivity.class);
        // The chosen work has id 4 and is passed as EXTRA_ID; 0 is only the default when the extra
        // is absent.
        assertEquals(4L, detail.getLongExtra(ArtworkDetailActivity.EXTRA_ID, 0));

        // the 用户 tab: students by phone; a row opens the student's page
        ((TabLayout) search.findViewById(R.id.scr_search_tabs)).getTabAt(SearchActivity.TAB_USER).select();
        // The logged-in user's own phone is searched first; as that user is no student, the list
        // must come back empty.
        input.setText("13911110001");
        search.findViewById(R.id.scr_search_go).performClick();
        // Waiting for two recorded user searches before checking the list makes sure the empty
        // list is the answer and not a list still loading.
        waitFor("user search", () -> requests("GET api/user/search").size() == 2);
        idle(100);
        waitForTexts(users, R.id.tv_nick);
        input.setText("13800000003");
        search.findViewById(R.id.scr_search_go).performClick();
        waitForTexts(users, R.id.tv_nick, "苏晓棠");
        assertEquals("1", lastRequest("GET api/user/search").get("auth_type").getAsString());
        pickItem(users, "苏晓棠");
        // A student row starts StudentDetailActivity with that user's id, 3, in the "id" extra.
        assertEquals(3L, nextStarted(StudentDetailActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        MainActivity main = home();
        main.findViewById(R.id.title_bar_icon).performClick();
        SearchActivity search = startNext(SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.scr_search_input);
        GridView works = (GridView) search.findViewById(R.id.base_grid_view);
        input.setText("荷塘");
        search.findViewById(R.id.scr_search_go).performClick();
        waitForTexts(works, R.id.tv_productname, "荷塘清趣");
        // The art search count so far is kept, so the blank search below can be shown to add no
        // request.
        int works0 = requests("GET api/art/search").size();

        // A keyword of only spaces counts as empty: go is pressed on the works tab and again on
        // the user tab.
        input.setText("   ");
        search.findViewById(R.id.scr_search_go).performClick();
        ((TabLayout) search.findViewById(R.id.scr_search_tabs)).getTabAt(SearchActivity.TAB_USER).select();
        search.findViewById(R.id.scr_search_go).performClick();
        // As nothing should be sent there is no answer to wait for, so a fixed idle gives any
        // stray request time to appear.
        idle(300);
        assertEquals("请输入搜索内容", lastToast());
        assertEquals(works0, requests("GET api/art/search").size());
        assertFalse(requests("GET api/user/search").size() > 0);
        // The results of the earlier search stay on screen after the rejected one.
        waitForTexts(works, R.id.tv_productname, "荷塘清趣");
    }
}
