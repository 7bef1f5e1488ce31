package cn.com.ralrezo.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * The file paths of pictures that the gallery or camera hands back as Uris.
 */
public class ImageUtils {

    /**
     * The path of a "file://" Uri pointing into external storage (the form some galleries return),
     * or null for any other Uri.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return null;
        }
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        String storage = Environment.getExternalStorageDirectory().getPath();
        // The literal sdcard paths are accepted besides the reported storage root. A file Uri
        // anywhere else gives null.
        if (path.startsWith(storage) || path.startsWith("/sdcard/") || path.startsWith("/mnt/sdcard/")) {
            return path;
        }
        return null;
    }

    /**
     * The path of a picture Uri: the file of a "file://" Uri, or the media store's data column of a
     * "content://" Uri; null if it has none.
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri is returned as is, with no storage check.
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Any other Uri is queried. A provider error is logged below and gives null.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider without the data column gives -1.
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            TLog.warn("ImageUtils: " + e);
        } finally {
            // Closed on every path, the early return included.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
