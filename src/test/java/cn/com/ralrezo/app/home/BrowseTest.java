package cn.com.ralrezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.main.MainActivity;

/** Helpers of the browsing tests: the home tab, texts on screen, taps on a shown text. */
abstract class BrowseTest extends JobTest {
    /** The reference data's student of 中央美术学院 (works 1, 2); the other one is 13800000003. */
    static final String STUDENT = "13800000002";

    /** MainActivity on its 首页 tab, once the featured works are shown. */
    MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AdapterView<?> works = (AdapterView<?>) main.findViewById(R.id.art_item);
        // Later taps assume a loaded home screen, so this waits for at least one featured work.
        waitFor("featured works", () -> works.getCount() > 0);
        return main;
    }

    /** The texts of the shown TextViews with that id under root, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // INVISIBLE and GONE subtrees are skipped, so hidden texts never count.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Waits until the TextViews of that id under root show exactly these texts. */
    void waitForTexts(final View root, final int id, String... expected) {
        final List<String> want = java.util.Arrays.asList(expected);
        try {
            waitFor("texts " + want, () -> {
                // The paused looper does no layout, so each poll lays out again before reading.
                layout(root);
                return texts(root, id).equals(want);
            });
        } catch (AssertionError e) {
            // On timeout, this repeats the check as assertEquals so the failure shows both lists.
            assertEquals(want, texts(root, id));
        }
    }

    /** Lays the window of that view out (the paused looper runs no layout passes). */
    static void layout(View view) {
        View root = view.getRootView();
        // Measures at the window's current size, EXACTLY, so the layout keeps that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Taps the shown view with that text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        layout(root);
        View v = find(root, text);
        if (v == null) {
            fail("nothing shows " + text);
        }
        // Climbs to the nearest clickable parent. If none exists, the topmost view is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Picks the item of an AdapterView whose row shows that text. */
    static void pickItem(AdapterView<?> list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // The child index counts from the first visible row, so that offset gives the
                // adapter position.
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** The requests the backend served on that route ("GET api/art/work"), with their parameters. */
    List<JsonObject> requests(String route) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonObject r : server.store().requests) {
                if (route.equals(r.get("request").getAsString())) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The last request on that route. */
    JsonObject lastRequest(String route) {
        List<JsonObject> all = requests(route);
        if (all.isEmpty()) {
            // fail throws, so an empty list never reaches get.
            fail("no request " + route);
        }
        return all.get(all.size() - 1);
    }

    /** Logs the app in as an existing account of the reference data. */
    UserV2 loginExisting(String phone) {
        JsonObject login = call("POST", "api/login", "phone", phone, "password", "123456");
        // The login result is parsed with the app's own Gson, as the app would store it.
        UserV2 user = AppContext.createGson().fromJson(login.get("result"), UserV2.class);
        app.saveUserInfo(user);
        return user;
    }

    /** Publishes n works of the student (names 新作1..n, 国画/山水) through the backend. */
    void publishWorks(String phone, int n) {
        String token = call("POST", "api/login", "phone", phone, "password", "123456")
                .getAsJsonObject("result").get("token").getAsString();
        for (int i = 1; i <= n; i++) {
            // class1 1 and class2 101 give the 国画/山水 of the doc comment. The picture is a
            // reference file on the test server.
            JsonObject r = call("POST", "api/art/work?token=" + token, "name", "新作" + i, "class1", "1",
                    "class2", "101", "type", "1", "pics", server.baseUrl() + "files/ref/work-1-1.png",
                    "material", "宣纸", "measure", "50×50cm", "creation_time", "2017");
            // A code of 0 means the work was published. The whole response is the failure message.
            assertEquals(r.toString(), 0, r.get("code").getAsInt());
        }
    }
}
