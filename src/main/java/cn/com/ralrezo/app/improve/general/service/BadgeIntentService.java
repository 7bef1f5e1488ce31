package cn.com.ralrezo.app.improve.general.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.com.ralrezo.app.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Sets the launcher badge count, or clears it when isCancel is true.
 */
public class BadgeIntentService extends IntentService {
    private static final String BADGE_COUNT = "badgeCount";
    private static final String IS_CANCEL = "isCancel";

    public static void lanuch(Context context, int badgeCount, boolean isCancel) {
        Intent intent = new Intent(context, BadgeIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BADGE_COUNT, badgeCount);
        bundle.putBoolean(IS_CANCEL, isCancel);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, BadgeIntentService.class);
        context.stopService(intent);
    }

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    /**
     * Static, so the id is shared by every instance of this service in the process and survives
     * the service being recreated.
     */
    private static int notificationId = 0;

    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BadgeIntentService", "onCreate");

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("BadgeIntentService", "onStart");

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }
        Log.i("BadgeIntentService", "onHandleIntent");

        if (intent != null) {
            // The default is true, so an intent without this extra clears the badge instead of
            // setting it.
            boolean isCancel = intent.getBooleanExtra(IS_CANCEL, true);
            if (isCancel) {
                mNotificationManager.cancel(notificationId);
                ShortcutBadger.removeCount(getApplicationContext());
            } else {
                int badgeCount = intent.getIntExtra(BADGE_COUNT, 0);
                // Used only when the launcher does not accept a direct badge count: the badge is
                // then carried on a notification.
                if (!ShortcutBadger.applyCount(getApplicationContext(), badgeCount)) {
                    // The old notification is cancelled before the id is incremented, so at most
                    // one badge notification from this service is shown at a time.
                    mNotificationManager.cancel(notificationId);
                    notificationId++;
                    Notification.Builder builder = new Notification.Builder(getApplicationContext())
                            .setContentTitle("您有" + badgeCount + "条未读消息")
                            .setSmallIcon(R.mipmap.ic_launcher);

                    Notification notification = builder.build();

                    // Attaches the count to the notification before notify is called, so it is
                    // shown with the notification when it is posted.
                    ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);

                    mNotificationManager.notify(notificationId, notification);
                }
            }
        }
    }
}
