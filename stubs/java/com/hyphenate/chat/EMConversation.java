// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), which no registry serves.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages one user exchanged with another user (the conversation id is the other user's
 * name), oldest first, and how many of the other side's messages are still unread.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadCount;

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type == null ? EMConversationType.Chat : type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy of the messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMClient.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        synchronized (EMClient.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        synchronized (EMClient.LOCK) {
            return unreadCount;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMClient.LOCK) {
            unreadCount = 0;
        }
    }

    void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    @Override
    public String toString() {
        return "conversation{" + conversationId + ", " + messages.size() + " messages, " + unreadCount + " unread}";
    }
}
