/*
 * Looks up a process name by asking the ActivityManager for the running app processes and matching
 * them by pid. getCurrentProcessName passes the caller's own pid into getProcessName.
 */
package com.ma32767.common.commonutils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

/**
 **Describe: 系统工具
 */

public class OsUtils {
    /**
     * 获取当前运行进程名字
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        return getProcessName(context, pid);
    }

    /**
     * 获取指定id进程名字
     */
    public static String getProcessName(Context context, int pid) {
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // The running-process list can be null. The result is then null, and it is also null when
        // no entry carries the pid.
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
                // Stops at the first match, so any later entry with the same pid is ignored.
                break;
            }
        }
        return processName;
    }
}
