// Stand-in for Umeng push (com.umeng.message.UTrack); the served push AAR cannot be used (its class anet.channel.a
// clashes with the app's package anet.channel.a).
package com.umeng.message;

/** Alias bookkeeping of Umeng push; here only its callback type is used (see PushAgent). */
public class UTrack {

    /** Result of an alias operation. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }
}
