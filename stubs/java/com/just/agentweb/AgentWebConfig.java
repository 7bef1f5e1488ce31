// Stand-in for AgentWeb (com.just.agentweb), which no registry serves.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

/** Where AgentWeb keeps its web cache, and clearing it. */
public final class AgentWebConfig {

    /** The web cache directory, e.g. /data/data/pkg/cache/agentweb-cache. */
    public static String getCachePath(Context context) {
        return new File(context.getCacheDir(), "agentweb-cache").getAbsolutePath();
    }

    /** Deletes the files of the web cache directory. */
    public static void clearDiskCache(Context context) {
        File[] files = new File(getCachePath(context)).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
