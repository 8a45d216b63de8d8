/*
 * Stand-in for Getui's GTIntentService (com.igexin.sdk), which no public registry serves: the app's
 * service (declared in its manifest) that the push SDK starts with what reaches the device; each
 * start hands one item to the matching callback.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public abstract class GTIntentService extends Service {

    static final String KIND = "gt_kind";
    static final String DATA = "gt_data";
    static final int CLIENT_ID = 1;
    static final int ONLINE_STATE = 2;
    static final int MESSAGE_DATA = 3;
    static final int COMMAND_RESULT = 4;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Serializable data = intent.getSerializableExtra(DATA);
            // Only client id, online state, transmitted messages and command results are
            // dispatched here, so onReceiveServicePid and the two notification callbacks are never
            // called by this stub, while the Getui SDK calls them too.
            switch (intent.getIntExtra(KIND, 0)) {
                case CLIENT_ID:
                    onReceiveClientId(this, (String) data);
                    break;
                case ONLINE_STATE:
                    onReceiveOnlineState(this, (Boolean) data);
                    break;
                case MESSAGE_DATA:
                    onReceiveMessageData(this, (GTTransmitMessage) data);
                    break;
                case COMMAND_RESULT:
                    onReceiveCommandResult(this, (GTCmdMessage) data);
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    public void onReceiveDeviceToken(Context context, String deviceToken) {
    }
}
