/*
 * Checks a cold start with no backend. The Robolectric application must be AppContext.
 * MainActivity's tab bar must hold four custom tabs with the given titles in order and start on
 * TAB_INDEX. setRedDot must show and hide the dot on the notice tab.
 */
package cn.com.ralrezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.ralrezo.app.improve.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnTheMainScreenWithItsTabBar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"首页", "消息", "通知", "我的"};
        for (int i = 0; i < titles.length; i++) {
            // Each title is read through the tab's custom view, so a tab set up without one fails
            // here with a null custom view.
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            assertEquals(titles[i], title.getText().toString());
        }
        assertEquals(MainActivity.TAB_INDEX, tabs.getSelectedTabPosition());

        View noticeDot = tabs.getTabAt(MainActivity.TAB_NOTICE).getCustomView().findViewById(R.id.tab_dot);
        activity.setRedDot(true);
        assertEquals(View.VISIBLE, noticeDot.getVisibility());
        activity.setRedDot(false);
        // Turning the dot off must remove it from layout (GONE), not just make it invisible.
        assertEquals(View.GONE, noticeDot.getVisibility());
    }
}
