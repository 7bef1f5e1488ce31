package com.ma32767.common.commonutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of serialized objects on disk: one file per key in the given directory.
 */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** The cache kept in that directory (created if needed); one instance per directory. */
    public static synchronized ACache get(File cacheDir) {
        String path = cacheDir.getAbsolutePath();
        ACache cache = INSTANCES.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            INSTANCES.put(path, cache);
        }
        return cache;
    }

    /** Stores the object under the key, replacing what was there. */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            LogUtils.loge("ACache: cannot create " + cacheDir);
            return;
        }
        File file = fileOf(key);
        File tmp = new File(cacheDir, file.getName() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(value);
            out.close();
            out = null;
            if (file.exists() && !file.delete()) {
                LogUtils.loge("ACache: cannot replace " + file);
            }
            if (!tmp.renameTo(file)) {
                LogUtils.loge("ACache: cannot write " + file);
            }
        } catch (IOException e) {
            LogUtils.loge("ACache: " + e);
            tmp.delete();
        } finally {
            closeQuietly(out);
        }
    }

    /** The object stored under the key, or null if there is none or it cannot be read. */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            LogUtils.loge("ACache: " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Removes the key; true if something was removed. */
    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        return file.exists() && file.delete();
    }

    private File fileOf(String key) {
        return new File(cacheDir, hash(key));
    }

    private static String hash(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(String.valueOf(key).hashCode());
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
