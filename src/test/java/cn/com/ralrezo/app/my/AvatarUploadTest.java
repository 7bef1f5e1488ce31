/*
 * Tests the avatar and cover flows of the My tab from the first tap to the stored URL. A gallery
 * or camera request is answered with a file, and the crop activity the app then starts is answered
 * by writing CROPPED to the output Uri it asked for. Each test then checks that the server record
 * points at exactly those bytes. Both crop and uploadedKey find the upload by its content, not by
 * a name. The class also covers a phone with no cropper and a login that ends while the cropper is
 * open.
 */
package cn.com.ralrezo.app.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ma32767.common.imagePager.BigImagePagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.app.Config;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.ui.SimpleBackActivity;
import stubserver.Store;

/** Change avatar and cover: pick or take a picture, crop, upload to Qiniu, save the URL. */
@org.robolectric.annotation.Config(shadows = ShadowFileImageDecoder.class)
public class AvatarUploadTest extends MyTabJobTest {
    /** What the cropper writes: a small PNG. */
    private static final byte[] CROPPED = png();

    /**
     * Runs once at class load: ImageIO encodes a new 8x8 RGB image, all black, as PNG, so the
     * bytes decode as a real image. The checked IOException is wrapped because a static
     * initializer cannot throw it.
     */
    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The picture the cropper was asked to write is written, and the cropper returns. */
    private void crop(Activity host) {
        // Activities started for a result before the cropper are popped and dropped. If none
        // carries the crop action, the base helper's assertNotNull fails.
        Intent crop = startedForResult(host, "com.android.camera.action.CROP");
        // The cropper has to be granted read access to its source Uri, or it could not open a
        // content source.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri output = crop.getParcelableExtra("output");
        // The output Uri is read as a plain file path, and CROPPED is written there as the cropper
        // would leave it.
        writeFile(new File(output.getPath()), CROPPED);
        // The result Intent is empty, so the app has to read the picture from the output file it
        // chose, not from the result data.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** From the My tab to the profile editor, whose avatar is then asked of the gallery. */
    private SimpleBackActivity editorAskingTheGallery(MyInfoFragment my) {
        // The profile row opens the profile page, whose title icon opens the editor. Each
        // startNext builds the next activity that was started.
        click(my.getView().findViewById(R.id.rl_info));
        click(startNext(SimpleBackActivity.class).findViewById(R.id.title_bar_icon));
        SimpleBackActivity edit = startNext(SimpleBackActivity.class);
        click(edit.findViewById(R.id.iv_avatar));
        chooseItem("更换头像");
        chooseItem("从相册选择");
        return edit;
    }

    /** Pops started activities until one with that action. */
    private Intent startedForResult(Activity host, String action) {
        // The loop ends either by finding the action or by the assertNotNull in
        // startedForResult(host) once the queue is empty.
        while (true) {
            Intent intent = startedForResult(host);
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
    }

    /** The key under which the server keeps the cropped picture. */
    private String uploadedKey() {
        synchronized (server.store()) {
            for (Map.Entry<String, Store.StoredFile> e : server.store().files.entrySet()) {
                // Files are matched by content against CROPPED and the first match wins. No match
                // gives null, which the no-token test expects.
                if (Arrays.equals(CROPPED, e.getValue().data)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /**
     * The photo folder is fixed when the class loads, under the external storage of the test that
     * loaded it; this phone's external storage is put back there (a real phone's never moves), and
     * FileProvider forgets the roots it cached for another test's storage.
     */
    private static void cameraCanWriteTo(File folder) throws Exception {
        // The storage root is taken two levels above the photo folder, so <root>/a/b gives <root>.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        // FileProvider's private static cache of roots is cleared so that the next Uri it builds
        // uses the external storage set just above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theEditorsAvatarComesFromTheGallery() throws IOException {
        UserV2 me = loginAs("13800001501");
        SimpleBackActivity edit = editorAskingTheGallery(openMyTab());
        // The gallery is started through a chooser, and the real request is the Intent wrapped in
        // EXTRA_INTENT.
        Intent gallery = startedForResult(edit);
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        // The picked file holds bytes unlike CROPPED, so the final check proves that the cropped
        // picture was uploaded and not the original.
        writeFile(picked, "original".getBytes(StandardCharsets.UTF_8));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(edit);
        waitForToast("图片更新成功");
        // The avatar URL saved on the user record is downloaded and must return the cropped bytes.
        assertArrayEquals(CROPPED, fetch(storedUser(me.getId()).get("avatar").getAsString()));
    }

    @Test
    public void aStudentTakesACoverPhotoOnceTheCameraIsAllowed() throws Exception {
        loginSeeded("13800000003");
        // This has to run before openMyTab, so the photo Uri the app builds resolves against this
        // test's storage.
        cameraCanWriteTo(new File(MyInfoFragment.FILE_SAVE_PATH));
        MyInfoFragment my = openMyTab();
        waitForText(my, R.id.tv_name, "苏晓棠");
        click(my.getView().findViewById(R.id.iv_person_bg));
        chooseItem("更换封面");
        chooseItem("拍照");
        // The tap on the camera item first asks MainActivity for the camera permission, and
        // nothing else.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission does not reach the app by itself, so the callback is called by
        // hand with the same request code.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent camera = startedForResult(main, MediaStore.ACTION_IMAGE_CAPTURE);
        // The remaining queue is drained to check that a second camera start, for example one from
        // the tap and one from the grant, does not happen.
        for (ShadowActivity.IntentForResult left; (left = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals("the camera is started once", MediaStore.ACTION_IMAGE_CAPTURE, left.intent.getAction());
        }
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo Uri must belong to the app's FileProvider authority, not be a file Uri.
        assertEquals(Config.providerPath, photo.getAuthority());
        // The test writes the capture to the file the app reads after the camera returns.
        writeFile(new File(MyInfoFragment.FILE_SAVE_PATH, "portrait_.jpg"), "photo".getBytes(StandardCharsets.UTF_8));
        // A camera given EXTRA_OUTPUT returns no data, so null is passed and the app must rely on
        // its own file.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        crop(main);

        waitForToast("背景更新成功");
        String cover;
        synchronized (server.store()) {
            // The cover is kept on the student record of user 3, the seeded account logged in
            // above.
            cover = server.store().studentOfUser(3).get("cover").getAsString();
        }
        assertArrayEquals(CROPPED, fetch(cover));

        // 查看封面 shows the current picture full screen
        click(my.getView().findViewById(R.id.iv_person_bg));
        // The same cover row then offers a full-screen view, which starts the image pager.
        chooseItem("查看封面");
        nextStarted(BigImagePagerActivity.class);
    }

    @Test
    public void aPhoneWithoutACropperSaysSoOnTheMyTabAndInTheEditor() {
        loginAs("13800001503");
        MyInfoFragment my = openMyTab();
        click(my.getView().findViewById(R.id.iv_avatar));
        chooseItem("更换头像");
        chooseItem("从相册选择");
        Intent gallery = startedForResult(main);
        // Both gallery requests, from the My tab and from the editor, are left pending so that
        // each screen's crop step can be tried.
        SimpleBackActivity edit = editorAskingTheGallery(my);
        Intent editorGallery = startedForResult(edit);

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent
        // nothing resolves. The crop request therefore fails, and each screen must show its toast.
        shadowOf(app).checkActivities(true);
        Intent picked = new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "picked.png")));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, picked);
        assertEquals("没有可以裁剪图片的应用", lastToast());
        // The toast is reset so the editor's check cannot pass on the My tab's toast.
        ShadowToast.reset();
        shadowOf(edit).receiveResult(editorGallery, Activity.RESULT_OK, picked);
        assertEquals("没有可以裁剪图片的应用", lastToast());
    }

    @Test
    public void noUploadWithoutALoginToken() {
        UserV2 me = loginAs("13800001502");
        MyInfoFragment my = openMyTab();
        // Waiting for the nickname makes sure the profile has loaded before the avatar is tapped.
        waitForText(my, R.id.tv_name, storedUser(me.getId()).get("nickname").getAsString());
        click(my.getView().findViewById(R.id.iv_avatar));
        chooseItem("更换头像");
        chooseItem("从相册选择");
        Intent gallery = startedForResult(main);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeFile(picked, "original".getBytes(StandardCharsets.UTF_8));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the session ends (log-out in the settings) while the cropper is open
        app.Logout();
        crop(main);

        // The toast asks the user to log in before going on.
        assertEquals("请登陆后操作", lastToast());
        // A short idle lets a stray upload reach the server before the test checks that none did.
        idle(300);
        assertEquals(null, uploadedKey());
        // The stored avatar field stays empty.
        assertEquals("", storedUser(me.getId()).get("avatar").getAsString());
    }
}
