// Stand-in for Umeng push (com.umeng.message.PushAgent); the served push AAR cannot be used (its class
// anet.channel.a clashes with the app's package anet.channel.a).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The push client of the app, local and in memory: it records the aliases the app binds (by alias
 * type), and {@link #dispatchMessage(UMessage)} delivers a push message to the registered
 * UmengMessageHandler on the main thread, as the push service would.
 */
public class PushAgent {

    private static PushAgent sInstance;

    private volatile Context context;
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** The process's push agent; it keeps using the application context of the latest caller. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (sInstance == null) {
            sInstance = new PushAgent(app);
        } else {
            sInstance.context = app;
        }
        return sInstance;
    }

    /** Binds alias (of the given alias type) to this device and reports success. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        // The callback runs at once on the caller's thread, unlike Umeng push, which binds the
        // alias with its server and answers later.
        if (alias == null || alias.length() == 0 || type == null || type.length() == 0) {
            if (callback != null) {
                callback.onMessage(false, "alias or type is empty");
            }
            return;
        }
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new LinkedHashSet<>();
                aliases.put(type, set);
            }
            set.add(alias);
        }
        if (callback != null) {
            callback.onMessage(true, "alias " + alias + " added for " + type);
        }
    }

    /** Unbinds alias of the given type; reports false when it was not bound. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            removed = set != null && set.remove(alias);
        }
        if (callback != null) {
            callback.onMessage(removed, removed ? "alias " + alias + " deleted" : "alias " + alias + " not found");
        }
    }

    /** The aliases bound for an alias type (a copy; empty when none). */
    public Set<String> getAliases(String type) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(set);
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * Delivers a push message: it is posted to the main thread and handed to the registered
     * handler's handleMessage (or a default UmengMessageHandler when none is registered).
     */
    public void dispatchMessage(final UMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengMessageHandler handler = messageHandler != null ? messageHandler : new UmengMessageHandler();
                handler.handleMessage(context, message);
            }
        });
    }
}
