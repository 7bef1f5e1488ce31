/*
 * Registers one BroadcastReceiver on a Context for one or more actions and sends plain broadcasts
 * through the same Context. Only the first addAction call registers; later ones return null until
 * destroy unregisters and clears the receiver.
 */
package com.ma32767.common.commonutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BroadcastManager {
    private Context mContext;
    private BroadcastReceiver receiver;

    public BroadcastManager(Context context) {
        this.mContext = context;
    }

    public Intent addAction(String action, BroadcastReceiver broadcastReceiver) {
        Intent intent = null;
        // When a receiver is already held, nothing is registered and null is returned. Otherwise
        // the result is whatever registerReceiver returns: the current sticky broadcast matching
        // the filter, or null.
        if (null == receiver) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(action);
                this.receiver = broadcastReceiver;
                intent = mContext.registerReceiver(receiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    public Intent addAction(String[] actions, BroadcastReceiver broadcastReceiver) {
        Intent intent = null;
        if (null == receiver) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                // An empty array builds a filter that matches no action.
                for (String action : actions) {
                    intentFilter.addAction(action);
                }
                this.receiver = broadcastReceiver;
                intent = mContext.registerReceiver(receiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    public void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    public void sendBroadcast(String action, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            // A null bundle sends the bare action with no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            // Does nothing when no receiver is held. Unregistering a receiver the Context does not
            // know throws IllegalArgumentException, which is logged here, and the field is cleared
            // only after a successful unregister.
            if (receiver != null && mContext != null) {
                mContext.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtils.logd("Broadcastmanager%s", e.toString());
        }
    }

}
