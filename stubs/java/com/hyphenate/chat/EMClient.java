// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMClient), which no registry serves.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * The chat client of the process: one in-memory store shared by every user (no server). login()
 * accepts any user name and password: it records the current user and connects; logout()
 * disconnects. Callbacks run at once on the calling thread.
 */
public class EMClient {

    static final Object LOCK = new Object();
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;
    private volatile boolean connected;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs user in (any password is accepted) and calls onSuccess; an empty user name fails. */
    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.length() == 0) {
            if (callback != null) {
                callback.onError(101, "Invalid user name");
            }
            return;
        }
        // Any password succeeds here; the SDK checks it with its server and answers
        // asynchronously.
        synchronized (LOCK) {
            currentUser = user;
            connected = true;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Logs the current user out and disconnects; unbindToken has no effect here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (LOCK) {
            currentUser = null;
            connected = false;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** The user logged in now, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
