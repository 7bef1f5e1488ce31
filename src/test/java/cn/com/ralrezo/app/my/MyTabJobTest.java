package cn.com.ralrezo.app.my;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;

/** The My tab's jobs: MainActivity with the 我的 tab selected, and small helpers for its dialogs. */
abstract class MyTabJobTest extends JobTest {
    /**
     * Set by openMyTab; tests that build MainActivity themselves assign it directly.
     */
    protected MainActivity main;

    @Before
    public void mountStorageAndEnableClicks() throws Exception {
        // Mounted storage is needed for the photo folder and the cropper's output to be writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ButterKnife's @OnClick ignores taps until a runnable it posts has run; a test that ended
        // before that (the static outlives it) would leave every @OnClick dead.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so this reaches every listener.
        enabled.setBoolean(null, true);
    }

    /** A tap, then the frame after it (where ButterKnife enables taps again). */
    protected static void click(View v) {
        v.performClick();
        // Runs what the tap posted to the main thread, including ButterKnife's re-enable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and selects the 我的 tab; answers its MyInfoFragment. */
    protected MyInfoFragment openMyTab() {
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        // Lets the selected tab's fragment attach before it is looked up.
        idle(20);
        // Null if the tab's fragment was never added under this tag.
        return (MyInfoFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_MY);
    }

    /** Logs the app in as a user of the server's data (password 123456). */
    protected UserV2 loginSeeded(String phone) {
        JsonObject login = call("POST", "api/login", "phone", phone, "password", "123456");
        // The user sits under "result" in the login answer.
        UserV2 user = AppContext.createGson().fromJson(login.get("result"), UserV2.class);
        app.saveUserInfo(user);
        return user;
    }

    protected JsonObject storedUser(long id) {
        synchronized (server.store()) {
            // Users are looked up by id cast to int; the copy keeps the caller's object unchanged
            // by later server writes after the lock is released.
            return server.store().users.get((int) id).deepCopy();
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    protected void waitForText(final Fragment f, final int id, final String expected) {
        waitFor(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(f, id));
            }
        });
    }

    /** Taps the item with that text in the latest (support) AlertDialog. */
    protected void chooseItem(String item) {
        // Fails with a ClassCastException if the latest dialog is not a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form, so the text must match exactly.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // No item view is passed; the position doubles as the id.
                list.performItemClick(null, i, i);
                idle(10);
                return;
            }
        }
        // Reached only if no item matched.
        fail("no item " + item);
    }

    /** The view showing exactly that text under root, or null. */
    protected static View findText(View root, String text) {
        // Depth first; the first exact match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** In the latest picker dialog: turns the wheel to position and taps 确定. */
    protected void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The picker's wheel is a ListView, so choosing an item sets the value.
        ListView wheel = find(root, cn.qqtheme.framework.widget.WheelView.class);
        wheel.performItemClick(null, position, position);
        // Fails with a NullPointerException if no 确定 button is found.
        click(findText(root, "确定"));
        idle(10);
    }

    /**
     * Depth first; the first view of that type wins.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The activity the host started for a result (taken off both queues of started activities). */
    protected Intent startedForResult(Activity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        // Also taken off the plain queue, so a later nextStarted does not see this start again.
        shadowOf(app).getNextStartedActivity();
        return started.intent;
    }

    /** What a picture app hands back: the file behind a file:// Uri gets those bytes. */
    protected static void writeFile(File file, byte[] data) {
        try {
            // The folder may already exist; a failed mkdirs shows up when the file is opened.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        } catch (IOException e) {
            // Wrapped so callers need not declare IOException.
            throw new RuntimeException(e);
        }
    }
}
