package cn.com.ralrezo.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.ralrezo.app.improve.main.MainActivity;

/**
 * The README's start command: starts the app (AppContext and the launcher MainActivity) under
 * Robolectric and prints what the main screen shows. Not a test (surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getApplication().getClass().getName() + " started "
                + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "");
    }

    static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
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
