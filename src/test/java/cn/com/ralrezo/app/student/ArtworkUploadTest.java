/*
 * Robolectric tests that drive the work upload form from the 我的 tab, for a verified student who
 * fills every field and for the form's refusals. The first test enters the fields, picks a
 * category on the wheel dialog and adds an honor on a screen that returns a result. It then ticks
 * the rules, picks two gallery pictures and sends, runs the upload service by hand, and checks the
 * server's store, the uploaded files and the student's own page. The second test sends an
 * incomplete form again and again and checks each complaint in turn. Reads of the shared server
 * store happen under its lock.
 */
package cn.com.ralrezo.app.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jzxiang.pickerview.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkRuleActivity;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkUploadActivity;
import cn.com.ralrezo.app.improve.general.activitys.GetHonorsActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;

/** Uploading a new work with pictures, and the checks of the upload form. */
public class ArtworkUploadTest extends StudentJobTest {

    /**
     * Casts the view with that id to TextView, so the same helper fills EditText fields on the
     * upload form and on the honors screen alike.
     */
    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** 我的 → 上传作品 → the form, its one-time tips dialog dismissed. */
    private ArtworkUploadActivity openUploadForm(MainActivity main) {
        main.findViewById(R.id.rl_upload).performClick();
        // The form shows a tips dialog as soon as it opens. At this point it is the latest dialog,
        // and confirmLatestDialog dismisses it through its positive button.
        final ArtworkUploadActivity form = startNext(ArtworkUploadActivity.class);
        idle(50);
        confirmLatestDialog();
        return form;
    }

    /** Category wheels: the second category, its first kind. */
    private void chooseCategory(final ArtworkUploadActivity form) {
        // The click is repeated inside the wait until the latest dialog is showing and holds the
        // first wheel. This keeps the test from reading a dialog that is not the wheel picker.
        waitFor("categories", () -> {
            form.findViewById(R.id.et_art_species).performClick();
            idle(20);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.wheel_0) != null;
        });
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheel_0)).setCurrentItem(1);
        wheels.findViewById(R.id.tv_sure).performClick();
        idle(50);
    }

    @Test
    public void aStudentUploadsANewWorkWithPicturesAndItIsListedOnHisPage() throws Exception {
        loginExisting(SU);
        MainActivity main = openMyTab();
        ArtworkUploadActivity form = openUploadForm(main);
        type(form, R.id.et_name, "雨后");
        type(form, R.id.et_measure, "60×80cm");
        type(form, R.id.et_material, "布面油画");
        type(form, R.id.et_creat_time, "2017");
        type(form, R.id.et_intro, "雨后初晴的江岸。");
        type(form, R.id.et_upload_video_url, "http://v.example/rain.mp4");
        chooseCategory(form);
        assertEquals("书法篆刻 书法", ((TextView) form.findViewById(R.id.et_art_species)).getText().toString());

        form.findViewById(R.id.line_honor).performClick();
        GetHonorsActivity honors = startNext(GetHonorsActivity.class);
        type(honors, R.id.scr_honor_input, "青年油画展 金奖");
        honors.findViewById(R.id.scr_honor_add).performClick();
        honors.findViewById(R.id.scr_honor_save).performClick();
        // The form started the honors screen for a result. Robolectric does not pass results
        // between activities itself, so the test takes the request intent and feeds the honors
        // screen's result code and intent back into the form.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(request, shadowOf(honors).getResultCode(), shadowOf(honors).getResultIntent());
        assertEquals("青年油画展 金奖", ((TextView) form.findViewById(R.id.tv_honor)).getText().toString());

        form.findViewById(R.id.tv_read).performClick();
        startNext(ArtworkRuleActivity.class);
        form.findViewById(R.id.check_agree).performClick();
        // Two different fill colours give two separate picture files, and the check below expects
        // both to be stored.
        pickPicture(form, 0xff336699);
        pickPicture(form, 0xff669933);
        // Sending only queues the work: the form shows the submitted toast and finishes, and the
        // upload itself happens in a service.
        form.findViewById(R.id.icon_send).performClick();
        waitForToast("您的作品已提交成功，正在自动上传！");
        assertTrue(form.isFinishing());

        // Robolectric does not run started services. runUploadService takes the intent the form
        // started and drives UpLoadService through create and startCommand.
        runUploadService();
        waitForToast("作品上传成功！");
        JsonObject stored;
        synchronized (server.store()) {
            List<JsonObject> mine = server.store().artworks.where(w -> "雨后".equals(w.get("name").getAsString()));
            assertEquals(1, mine.size());
            stored = mine.get(0);
            // User 3 is 苏晓棠, who is logged in. class1 2 matches the category chosen at wheel index
            // 1.
            assertEquals(3, stored.get("uid").getAsInt());
            assertEquals(1, stored.get("state").getAsInt());
            assertEquals("60×80cm", stored.get("measure").getAsString());
            assertEquals(2, stored.get("class1").getAsInt());
            assertEquals("青年油画展 金奖", stored.get("intro_honor").getAsString());
            assertEquals("雨后初晴的江岸。", stored.get("introduction").getAsString());
            assertEquals("http://v.example/rain.mp4", stored.get("video_url").getAsString());
        }
        // The pics field joins the URLs with "|". The pipe is escaped because split takes a regex,
        // where a bare | means alternation.
        String[] pics = stored.get("pics").getAsString().split("\\|");
        assertEquals(2, pics.length);
        for (String pic : pics) {
            byte[] uploaded;
            synchronized (server.store()) {
                // A picture's file key is the URL text after its last slash. The bytes stored
                // under that key must equal what fetching the URL returns.
                uploaded = server.store().files.get(pic.substring(pic.lastIndexOf('/') + 1)).data;
            }
            assertArrayEquals(pic, uploaded, fetch(pic));
        }

        main.findViewById(R.id.iv_avatar).performClick();
        final StudentDetailActivity page = startNext(StudentDetailActivity.class);
        studentPage(page);
        // The new work comes first on the student's grid, and its card shows the cover that the
        // server stored.
        assertEquals("雨后", work(grid(page), 0).getName());
        assertEquals(stored.get("cover").getAsString(), work(grid(page), 0).getCover());
    }

    @Test
    public void theFormRefusesMissingFieldsNoPictureAndUntickedRulesAndNonStudentsAreToldToVerify() throws Exception {
        // This phone is not one of the data file's students. The upload entry shows the
        // verification toast and starts no activity.
        loginAs("13900001401");
        openMyTab().findViewById(R.id.rl_upload).performClick();
        assertEquals("请先完成研究生认证", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        loginExisting(LIN);
        ArtworkUploadActivity form = openUploadForm(openMyTab());
        // Each row names the field to fill before sending and the toast then expected. The first
        // row fills nothing and gets "请输入作品名称". The second fills et_name and gets "请输入尺寸", and so
        // on up to the category.
        String[][] steps = {
                {"", "请输入作品名称"}, {"et_name", "请输入尺寸"}, {"et_measure", "请输入材质"},
                {"et_material", "请输入创作时间"}, {"et_creat_time", "请选择品类"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // The field id is looked up by its resource name, so each row can name its field
                // as a string.
                type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), "x");
            }
            idle(20);
            form.findViewById(R.id.icon_send).performClick();
            assertEquals(step[1], lastToast());
        }
        // With the category set, the next refusal is the missing picture. After one picture, it is
        // the unticked rules.
        chooseCategory(form);
        form.findViewById(R.id.icon_send).performClick();
        assertEquals("请选择作品图片", lastToast());
        pickPicture(form, 0xff123456);
        idle(20);
        form.findViewById(R.id.icon_send).performClick();
        assertEquals("请阅读并同意作品上传规则", lastToast());
        idle(200);
        // After the refused sends the form is still open. The store still holds only the data
        // file's four works, so none of the sends reached the server.
        assertFalse(form.isFinishing());
        synchronized (server.store()) {
            assertEquals(4, server.store().artworks.all().size());
        }
    }
}
