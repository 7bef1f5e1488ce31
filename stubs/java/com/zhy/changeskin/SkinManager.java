/*
 * Stand-in for the changeskin library (com.zhy.changeskin), which no registry serves.
 * Only the members the app calls: the skin is the app's own resources, looked up by name.
 */
package com.zhy.changeskin;

import android.content.Context;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private ResourceManager mResourceManager;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mResourceManager = new ResourceManager(app.getResources(), app.getPackageName());
    }

    public ResourceManager getResourceManager() {
        return mResourceManager;
    }
}
