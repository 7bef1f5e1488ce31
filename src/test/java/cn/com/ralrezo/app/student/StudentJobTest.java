package cn.com.ralrezo.app.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.general.service.UpLoadService;
import cn.com.ralrezo.app.improve.main.MainActivity;

/**
 * Steps shared by the student-page and upload tests. The data file's students: 林清远 (user 2,
 * phone 13800000002, works 1 and 2) and 苏晓棠 (user 3, phone 13800000003, works 3 and 4, 4 awarded).
 */
abstract class StudentJobTest extends JobTest {
    /**
     * Phones of the two students in the data file. Every user logs in with password 123456.
     */
    static final String LIN = "13800000002";
    static final String SU = "13800000003";

    /** Logs the app in as a user of the data file, the way a finished login leaves it. */
    UserV2 loginExisting(String phone) {
        // Logs in through the server's API instead of the login screen. Saving the result as the
        // app's user makes the test start logged in.
        JsonObject login = call("POST", "api/login", "phone", phone, "password", "123456");
        UserV2 user = AppContext.createGson().fromJson(login.get("result"), UserV2.class);
        app.saveUserInfo(user);
        return user;
    }

    /** The main screen with the 我的 tab shown. */
    MainActivity openMyTab() {
        // setup() takes the activity up to resumed. The tab is then selected, and the wait lets
        // its fragment load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        idle(300);
        return main;
    }

    /** Waits until the student page has its data fragment and the first page of works. */
    View studentPage(final StudentDetailActivity page) {
        // Waits for both the fragment and a non-empty grid. A page read before the first request
        // answers would have neither.
        waitFor("student page", () -> page.getSupportFragmentManager().findFragmentById(R.id.lay_container) != null
                && grid(page).getAdapter() != null && grid(page).getAdapter().getCount() > 0);
        return page.getSupportFragmentManager().findFragmentById(R.id.lay_container).getView();
    }

    GridView grid(StudentDetailActivity page) {
        return (GridView) page.findViewById(R.id.art_item);
    }

    Artwork work(GridView grid, int position) {
        return (Artwork) grid.getAdapter().getItem(position);
    }

    /** A card of the grid as its adapter makes it, with its listeners. */
    View card(GridView grid, int position) {
        // A fresh view (convertView null) carries the listeners the adapter sets, without the grid
        // having to be laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Clicks the positive button of the dialog shown last (and shown now). */
    void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    /** "+" of the pictures, "从相册选择", and the gallery answers with a new picture file. */
    File pickPicture(Activity form, int color) throws IOException {
        form.findViewById(R.id.btn_addpic).performClick();
        idle(50);
        // Item 0 of the chooser is the album choice. The form must then ask for
        // ACTION_GET_CONTENT, which is answered with a file URI.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The same colour twice writes over the same file.
        File picture = new File(app.getCacheDir(), "picked-" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(200);
        return picture;
    }

    /** Runs the upload service the form started, as the system would. */
    void runUploadService() {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself. The service is built from the
        // intent the form sent and given one start command, with start id 1.
        Robolectric.buildService(UpLoadService.class, service).create().startCommand(0, 1);
    }
}
