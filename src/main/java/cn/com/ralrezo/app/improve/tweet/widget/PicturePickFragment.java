package cn.com.ralrezo.app.improve.tweet.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import cn.com.ralrezo.app.improve.general.app.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that asks the gallery or the camera for pictures on behalf of a
 * {@link TweetPicturesPreviewer} and hands the result back to it (so its host screen needs no
 * onActivityResult of its own). Gallery pictures are copied into the app's cache as files.
 */
public class PicturePickFragment extends Fragment {

    private static final String TAG_PREFIX = "picture_pick_";
    private static final String ARG_TARGET_ID = "target_id";
    private static final String STATE_CAMERA_PATH = "camera_path";
    private static final int REQUEST_GALLERY = 0x0701;
    private static final int REQUEST_CAMERA = 0x0702;

    private TweetPicturesPreviewer mTarget;
    private String mCameraPath;

    /** Starts picking pictures for that previewer, from the camera or from the gallery. */
    static void pick(FragmentActivity activity, TweetPicturesPreviewer target, boolean camera) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // One picker per previewer, keyed by its view id. Previewers sharing an id, or having
        // none, share one picker.
        String tag = TAG_PREFIX + target.getId();
        PicturePickFragment fragment = (PicturePickFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new PicturePickFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TARGET_ID, target.getId());
            fragment.setArguments(args);
            // Added and committed at once so the fragment is attached before
            // startActivityForResult, which needs a host.
            fm.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
        }
        // mTarget is not saved. After recreation it is null, and deliver() finds the previewer by
        // the id kept in the arguments.
        fragment.mTarget = target;
        if (camera) {
            fragment.startCamera();
        } else {
            fragment.startGallery();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The screen can be recreated while the camera is open. The path where the photo is
            // written must survive that.
            mCameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_PATH, mCameraPath);
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的相册");
        }
    }

    private void startCamera() {
        Context context = getActivity();
        // Null when external storage is not available; the cache is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "TweetPictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            toast("无法保存照片");
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // getUriForFile throws when the file is outside the provider's configured paths. Then
            // no EXTRA_OUTPUT is set, and the camera returns a small bitmap in the "data" extra.
            Uri uri = FileProvider.getUriForFile(context, Config.providerPath, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mCameraPath = file.getAbsolutePath();
        } catch (Exception e) {
            // no shareable location: the camera hands back a small picture instead
            mCameraPath = null;
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            toast("无法打开相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null) {
            final List<Uri> uris = new ArrayList<>();
            // A multiple pick arrives as ClipData. A single pick arrives in getData(), which is
            // read only when the clip gave nothing, so no picture is added twice.
            ClipData clip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            copyToFiles(uris);
        } else if (requestCode == REQUEST_CAMERA) {
            List<String> paths = new ArrayList<>();
            // A length of 0 also covers a missing file, i.e. the camera did not write to the path.
            if (mCameraPath != null && new File(mCameraPath).length() > 0) {
                paths.add(mCameraPath);
            } else if (data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                String path = saveBitmap((Bitmap) data.getExtras().get("data"));
                if (path != null) {
                    paths.add(path);
                }
            }
            // Cleared so a later camera result does not pick up this photo again.
            mCameraPath = null;
            deliver(paths);
        }
    }

    private void copyToFiles(final List<Uri> uris) {
        // The application context keeps the worker thread from holding the activity.
        final Context context = getActivity().getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // Copying happens off the main thread. The result is posted back because deliver() touches
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                int index = 0;
                for (Uri uri : uris) {
                    // The index keeps names unique when several copies start in the same
                    // millisecond, e.g. IMG_<millis>_0.png and IMG_<millis>_1.jpg.
                    String path = toFile(context, uri, index++);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(paths);
                    }
                });
            }
        }, "picture-pick").start();
    }

    private static File pictureDir(Context context) {
        File dir = new File(context.getCacheDir(), "TweetPictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The path of a picked picture: its own file, or a copy of its content in the cache. */
    private static String toFile(Context context, Uri uri, int index) {
        // A file URI already names a file, so no copy is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String ext = "jpg";
        String type = resolver.getType(uri);
        if (type != null && type.startsWith("image/")) {
            // The extension comes from the MIME type: "image/png" gives "png" and "image/jpeg"
            // gives "jpg". A missing or non-image type keeps "jpg".
            ext = type.substring("image/".length());
            if ("jpeg".equals(ext)) {
                ext = "jpg";
            }
        }
        File file = new File(pictureDir(context), "IMG_" + System.currentTimeMillis() + "_" + index + "." + ext);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[16 * 1024];
            int n;
            // read() returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Drops a partly written copy so no broken file is left in the cache.
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private String saveBitmap(Bitmap bitmap) {
        File file = new File(pictureDir(getActivity()), "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    private void deliver(List<String> paths) {
        // Nothing picked, or every copy failed: the previewer is not called.
        if (paths.isEmpty()) {
            return;
        }
        TweetPicturesPreviewer target = mTarget;
        // The original previewer may be gone or detached (no window token) after recreation. In
        // that case the current one with the saved id is looked up.
        if ((target == null || target.getWindowToken() == null) && getActivity() != null
                && getArguments() != null) {
            View view = getActivity().findViewById(getArguments().getInt(ARG_TARGET_ID, View.NO_ID));
            if (view instanceof TweetPicturesPreviewer) {
                target = (TweetPicturesPreviewer) view;
            }
        }
        if (target != null) {
            target.addPaths(paths);
        }
    }

    private void toast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
