package com.ma32767.common.commonutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A cache of serialized objects on disk: one file per key in the given directory.
 */
public class ACache {
    /**
     * Each get builds a new instance, so instances share nothing but the files in the directory.
     */
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** The cache kept in that directory. */
    public static ACache get(File cacheDir) {
        return new ACache(cacheDir);
    }

    /** Stores the object under the key, replacing what was there. */
    public void put(String key, Serializable value) {
        // Made on every put, so a directory removed in the meantime is created again; if that
        // fails, the stream below throws and the error is logged.
        cacheDir.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            LogUtils.loge("ACache: " + e);
        }
    }

    /** The object stored under the key, or null if there is none or it cannot be read. */
    public Object getAsObject(String key) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(cacheDir, key)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (IOException | ClassNotFoundException e) {
            // A missing file, a cut file or a class that no longer deserializes all read as an
            // absent key.
            return null;
        }
    }

    /** Removes the key; true if something was removed. */
    public boolean remove(String key) {
        // Also false when the key was never stored.
        return new File(cacheDir, key).delete();
    }
}
