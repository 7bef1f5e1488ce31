/*
 * Handles an incoming broadcast by writing a log line and then asking NoticeUtils to request
 * notices with the receiving context.
 */
package cn.com.ralrezo.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.ralrezo.app.service.NoticeUtils;
import cn.com.ralrezo.app.util.TLog;

public class AlarmReceiver extends BroadcastReceiver {

	public AlarmReceiver() {
	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TLog.log("onReceive ->cn.com.ralrezo.app收到定时获取消息");
		NoticeUtils.requestNotice(context);
	}
}
