// Stand-in for AgentWeb (com.just.agentweb), which no registry serves.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

/** Where AgentWeb keeps its web cache, and clearing it. */
public final class AgentWebConfig {

    static final String CACHE_DIR = "agentweb-cache";

    private AgentWebConfig() {
    }

    /** The web cache directory (created if missing), e.g. /data/data/pkg/cache/agentweb-cache. */
    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes the web cache: AgentWeb's directory and the WebView's own cache directories. */
    public static void clearDiskCache(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return;
        }
        deleteContents(new File(cacheDir, CACHE_DIR));
        deleteContents(new File(cacheDir, "org.chromium.android_webview"));
        deleteContents(new File(cacheDir, "WebView"));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
