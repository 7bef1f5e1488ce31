/*
 * Stand-in for changeskin's ResourceManager: resolves skin resources by name in the app's own package.
 */
package com.zhy.changeskin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceManager {
    private final Resources mResources;
    private final String mPluginPackageName;

    public ResourceManager(Resources res, String pluginPackageName) {
        mResources = res;
        mPluginPackageName = pluginPackageName;
    }

    /** The drawable (or mipmap) of that name, or null when the skin has none. */
    public Drawable getDrawableByName(String name) {
        int id = mResources.getIdentifier(name, "drawable", mPluginPackageName);
        if (id == 0) {
            id = mResources.getIdentifier(name, "mipmap", mPluginPackageName);
        }
        return id == 0 ? null : mResources.getDrawable(id);
    }

    public Resources getmResources() {
        return mResources;
    }
}
