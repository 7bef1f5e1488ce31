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

import rx.Subscriber;

/**
 * Polls the message centre for the logged-in user. Messages newer than the last one announced
 * count as new: they set the flag "message_new"+uid (read by MessageFragment), are published to
 * NoticeManager, announced with the Rx event "on_push_message_receive" and shown as the launcher
 * badge. AlarmReceiver calls {@link #requestNotice(Context)}; {@link #startNoticeAlarm(Context)}
 * schedules it.
 */
public class NoticeUtils {
    /** How often the alarm asks for notices. */
    public static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static final String KEY_LAST_ID = "notice_last_id";
    private static final int LIMIT = 10;

    private NoticeUtils() {
    }

    public static void requestNotice(Context context) {
        final AppContext app = AppContext.getInstance();
        if (app == null || !app.isLogin()) {
            return;
        }
        final int uid = app.getLoginUid();
        final Context appContext = context.getApplicationContext();
        Api.getDefault().getMessageList(uid, LIMIT, null, Api.getCacheControl())
                .compose(RxHelper.<CommonListResult<MessageItem>>handleResult(false))
                .subscribe(new Subscriber<CommonListResult<MessageItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.log("NoticeUtils", "notice request failed: " + e.getMessage());
                    }

                    @Override
                    public void onNext(CommonListResult<MessageItem> result) {
                        onMessages(appContext, uid, result);
                    }
                });
    }

    /** Counts the messages newer than the last announced one and announces them. */
    static void onMessages(Context context, int uid, CommonListResult<MessageItem> result) {
        // The user may have logged out while the request ran.
        if (AppContext.getInstance().getLoginUid() != uid || result == null || result.getItems() == null) {
            return;
        }
        int lastId = SPUtils.getSharedIntData(KEY_LAST_ID + uid, 0);
        int newest = lastId;
        int count = 0;
        for (MessageItem item : result.getItems()) {
            if (item.getId() > lastId) {
                count++;
                newest = Math.max(newest, item.getId());
            }
        }
        if (count == 0) {
            return;
        }
        SPUtils.setSharedIntData(KEY_LAST_ID + uid, newest);
        SPUtils.setSharedBooleanData("message_new" + uid, true);
        NoticeBean bean = new NoticeBean();
        bean.setMessage(count);
        NoticeManager.publish(bean);
        AppContext.getInstance().mRxManager.post("on_push_message_receive", null);
        BadgeIntentService.lanuch(context, count, false);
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

    public static void stopNoticeAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.cancel(alarmIntent(context));
        }
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
