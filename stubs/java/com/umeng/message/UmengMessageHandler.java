// Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler); the served push AAR cannot be
// used (its class anet.channel.a clashes with the app's package anet.channel.a).
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

/**
 * Receives the push messages delivered to the app, on the main thread. By default a "custom"
 * message goes to {@link #dealWithCustomMessage(Context, UMessage)} (which does nothing) and any
 * other message is posted as a notification built by {@link #getNotification(Context, UMessage)}.
 * Apps subclass it and register it with PushAgent.setMessageHandler.
 */
public class UmengMessageHandler {

    static final String CHANNEL_ID = "umeng_push";
    private static int sNotificationId = 1000;

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(sNotificationId++, notification);
            }
        }
    }

    /** Called for messages of display_type "custom"; does nothing unless overridden. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The notification shown for a message: its title, text and ticker, under the app icon. */
    @SuppressWarnings("deprecation")
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setAutoCancel(true);
        return builder.build();
    }
}
