// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), which no registry serves.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * One chat message: sender, receiver, time (ms, strictly increasing within the process) and body.
 * A message made with createTxtSendMessage is sent by the user logged in at that moment.
 */
public class EMMessage {

    private static long sLastTime;

    private final String from;
    private final String to;
    private final long msgTime;
    private final EMMessageBody body;
    private EMCallBack messageStatusCallback;

    private EMMessage(String from, String to, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = nextTime();
    }

    private static synchronized long nextTime() {
        long now = System.currentTimeMillis();
        sLastTime = now > sLastTime ? now : sLastTime + 1;
        return sLastTime;
    }

    /** A text message from the current user to the user (conversation) id to. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** Told by EMChatManager.sendMessage whether the message was delivered. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", time:" + msgTime + ", body:" + body + "}";
    }
}
