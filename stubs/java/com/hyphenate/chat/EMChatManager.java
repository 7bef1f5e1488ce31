// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), which no registry serves.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Conversations and message sending, kept in memory for the whole process. Every user has their
 * own conversations; the calls act for the user currently logged in to EMClient.
 */
public class EMChatManager {

    /** user name -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * The current user's conversation with id, created when missing and createIfNotExists is
     * true; null when it does not exist or nobody is logged in.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        synchronized (EMClient.LOCK) {
            return conversationOf(user, id, type, createIfNotExists);
        }
    }

    /** A copy of the current user's conversations by id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        synchronized (EMClient.LOCK) {
            Map<String, EMConversation> mine = user == null ? null : store.get(user);
            return mine == null ? new HashMap<String, EMConversation>() : new HashMap<>(mine);
        }
    }

    /**
     * Stores the message in the sender's conversation with the receiver and in the receiver's
     * conversation with the sender (where it counts as unread), then reports success to the
     * message's status callback. Fails (code 201) when the sender is not logged in.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || !from.equals(client.getCurrentUser()) || !client.isConnected()) {
            if (callback != null) {
                callback.onError(201, "User is not logged in");
            }
            return;
        }
        if (to == null || to.length() == 0) {
            if (callback != null) {
                callback.onError(500, "Invalid receiver");
            }
            return;
        }
        // Delivery here is a copy into the receiver's in-memory store, with callbacks on the
        // caller's thread; the SDK sends through its server and reports asynchronously.
        synchronized (EMClient.LOCK) {
            conversationOf(from, to, EMConversation.EMConversationType.Chat, true).addMessage(message, false);
            if (!to.equals(from)) {
                conversationOf(to, from, EMConversation.EMConversationType.Chat, true).addMessage(message, true);
            }
        }
        if (callback != null) {
            callback.onProgress(100, "sent");
            callback.onSuccess();
        }
    }

    private EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> mine = store.get(user);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            store.put(user, mine);
        }
        EMConversation conversation = mine.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            mine.put(id, conversation);
        }
        return conversation;
    }
}
