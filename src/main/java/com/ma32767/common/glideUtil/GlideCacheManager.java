/*
 * Runs Glide cache operations against the application context: clearing the memory cache, clearing
 * the disk cache, and returning the photo cache directory named "glide_cache".
 */
package com.ma32767.common.glideUtil;

import com.bumptech.glide.Glide;
import com.ma32767.common.baseapp.BaseApplication;

import java.io.File;

/**
 **Describe: GLide 缓存
 */

public class GlideCacheManager {
    public static void clearMemory() {
        Glide.get(BaseApplication.getAppContext()).clearMemory();
    }

    public static void clearDiskCache() {
        Glide.get(BaseApplication.getAppContext()).clearDiskCache();
    }

    public static File getPhotoCacheDir() {
        return Glide.getPhotoCacheDir(BaseApplication.getAppContext(), "glide_cache");
    }

}
