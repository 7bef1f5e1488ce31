package cn.com.ralrezo.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.broadcast.AlarmReceiver;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.MessageItem;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.service.BadgeIntentService;
import cn.com.ralrezo.app.improve.notice.NoticeBean;
import cn.com.ralrezo.app.improve.notice.NoticeManager;
import cn.com.ralrezo.app.util.TLog;

import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.commonutils.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import rx.Subscriber;

/**
 * New messages of the message centre reach the app as push messages. {@link #requestNotice(Context)}
 * (run by AlarmReceiver, scheduled by {@link #startNoticeAlarm(Context)}) asks the server for the
 * logged-in user's unread messages; when some are newer than the last one announced, it hands a
 * push message (custom, extra uid and count) to the push agent. {@link MessageHandler}, which
 * AppContext registers with the push agent, then sets the flag "message_new"+uid (read by
 * MessageFragment), publishes the count to NoticeManager, posts the Rx event
 * "on_push_message_receive" and shows the count as the launcher badge.
 */
public class NoticeUtils {
    /** How often the alarm asks for notices. */
    public static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    /** The custom payload of a new-message push. */
    public static final String PUSH_MESSAGE_NEW = "message_new";
    private static final String KEY_LAST_ID = "notice_last_id";

    private NoticeUtils() {
    }

    /** The answer of api/message/unread: the unread count and the unread messages, newest first. */
    public static class Unread extends CommonListResult<MessageItem> {
        private int count;

        public int getCount() {
            return count;
        }
    }

    public static void requestNotice(Context context) {
        final AppContext app = AppContext.getInstance();
        if (app == null || !app.isLogin()) {
            return;
        }
        final int uid = app.getLoginUid();
        final Context appContext = context.getApplicationContext();
        Api.getDefault().getUnreadMessages(Api.getCacheControl())
                .compose(RxHelper.<Unread>handleResult(false))
                .subscribe(new Subscriber<Unread>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.log("NoticeUtils", "notice request failed: " + e.getMessage());
                    }

                    @Override
                    public void onNext(Unread result) {
                        onUnread(appContext, uid, result);
                    }
                });
    }

    /** Pushes a new-message notice when an unread message is newer than the last one announced. */
    static void onUnread(Context context, int uid, Unread result) {
        // The user may have logged out while the request ran.
        if (AppContext.getInstance().getLoginUid() != uid || result == null || result.getItems() == null) {
            return;
        }
        int lastId = SPUtils.getSharedIntData(KEY_LAST_ID + uid, 0);
        int newest = lastId;
        for (MessageItem item : result.getItems()) {
            newest = Math.max(newest, item.getId());
        }
        if (newest == lastId) {
            return;
        }
        SPUtils.setSharedIntData(KEY_LAST_ID + uid, newest);
        UMessage message = new UMessage();
        message.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        message.custom = PUSH_MESSAGE_NEW;
        message.extra.put("uid", String.valueOf(uid));
        message.extra.put("count", String.valueOf(result.getCount()));
        PushAgent.getInstance(context).dispatchMessage(message);
    }

    /** Handles the new-message pushes for the logged-in user (registered by AppContext). */
    public static class MessageHandler extends UmengMessageHandler {
        @Override
        public void dealWithCustomMessage(Context context, UMessage msg) {
            int uid = AppContext.getInstance().getLoginUid();
            if (!PUSH_MESSAGE_NEW.equals(msg.custom) || uid <= 0
                    || !String.valueOf(uid).equals(msg.extra.get("uid"))) {
                return;
            }
            int count = Integer.parseInt(msg.extra.get("count"));
            SPUtils.setSharedBooleanData("message_new" + uid, true);
            NoticeBean bean = new NoticeBean();
            bean.setMessage(count);
            NoticeManager.publish(bean);
            AppContext.getInstance().mRxManager.post("on_push_message_receive", null);
            BadgeIntentService.lanuch(context, count, false);
        }
    }

    /** Schedules AlarmReceiver to ask for notices every INTERVAL (replacing an earlier schedule). */
    public static void startNoticeAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm == null) {
            return;
        }
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                INTERVAL, alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
