package cn.com.ralrezo.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

import cn.com.ralrezo.app.improve.main.MainActivity;
import stubserver.BackendServer;

/**
 * The README's start command: starts the backend stand-in (port -Dport, default 8686; data -Ddata,
 * default stubs/server/data.json), then the app (AppContext and the launcher MainActivity) under
 * Robolectric against it, and prints what the main screen shows once it has loaded.
 * Not a test (surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 8686 when -Dport is absent or not a number. Unlike the tests,
        // the port is fixed so it can be reached from outside.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 8686), System.getProperty("data"));
        System.out.println("== backend stand-in at " + server.baseUrl());
        AppContext.getInstance().setProperty(AppContext.KEY_API_BASE_URL, server.baseUrl());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app idles for a fixed 3 s rather than waiting on a condition, so the dump shows
        // whatever has loaded by then.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getApplication().getClass().getName() + " started "
                + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "");
        // This is only reached when nothing above throws.
        server.stop();
    }

    static void dump(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with no id (-1) or a generated id get no name. idName falls back to "" when the
        // lookup throws.
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
