package cn.com.ralrezo.app.cache;

import android.content.Context;

import cn.com.ralrezo.app.util.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects cached on disk: each one serialized into a file of the app's files directory, named after
 * its key.
 */
public class CacheManager {

    /** Writes the object under the key; false if it could not be written. */
    public static boolean saveObject(Context context, Serializable ser, String key) {
        if (context == null || key == null) {
            return false;
        }
        File file = fileOf(context, key);
        // The object is written to a ".tmp" sibling first and renamed onto the key's file only
        // once complete, so a failed write never leaves a half-written file under the key.
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(ser);
            out.flush();
            out.close();
            // Nulled after the explicit close so the finally block does not close the stream a
            // second time.
            out = null;
            // The old file is removed first because File.renameTo onto an existing file is not
            // guaranteed to replace it on every platform.
            if (file.exists() && !file.delete()) {
                return false;
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            TLog.warn("CacheManager: cannot save " + key + ": " + e);
            tmp.delete();
            return false;
        } finally {
            close(out);
        }
    }

    /** The object saved under the key, or null if there is none or it cannot be read. */
    public static Serializable readObject(Context context, String key) {
        if (!isExistDataCache(context, key)) {
            return null;
        }
        File file = fileOf(context, key);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            TLog.warn("CacheManager: cannot read " + key + ": " + e);
            // a file of an older class version: forget it
            file.delete();
            // Any unreadable file is deleted, so later reads return null straight away.
            return null;
        } finally {
            close(in);
        }
    }

    /** Whether an object is saved under the key. */
    public static boolean isExistDataCache(Context context, String key) {
        return context != null && key != null && fileOf(context, key).exists();
    }

    private static File fileOf(Context context, String key) {
        // Every character outside letters, digits, '.', '_' and '-' becomes '_'. For example, "a/b
        // c" maps to "cache_a_b_c", and "a/b" and "a:b" share the file "cache_a_b".
        return new File(context.getFilesDir(), "cache_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
