/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no public registry serves:
 * the push service as this device sees it. initialize() gives the device a client id and brings it
 * online; aliases, tags and the on/off switch are kept for the device; what the service sends (client
 * id, online state, transmitted messages, command results) goes to the app's GTIntentService from
 * the manifest, started as the SDK starts it. Calls before initialize() fail.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The aliases bound to this device. */
    public final Set<String> aliases = new LinkedHashSet<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private String clientId;
    private boolean turnedOn = true;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(context, GTIntentService.CLIENT_ID, clientId);
        deliver(context, GTIntentService.ONLINE_STATE, true);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /** The push service sends a pass-through message to this device. */
    public void receive(Context context, byte[] payload) {
        if (clientId != null && turnedOn) {
            String id = UUID.randomUUID().toString();
            deliver(context, GTIntentService.MESSAGE_DATA, new GTTransmitMessage("task-" + id, "msg-" + id, context.getPackageName(), clientId, payload));
        }
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (clientId == null) {
            return false;
        }
        deliver(context, GTIntentService.COMMAND_RESULT, new FeedbackCmdMessage(taskId, String.valueOf(actionId), "ok", System.currentTimeMillis(), clientId));
        return true;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        if (clientId == null) {
            return false;
        }
        aliases.add(alias);
        deliver(context, GTIntentService.COMMAND_RESULT, new BindAliasCmdMessage(sn, "0"));
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (clientId == null) {
            return false;
        }
        aliases.remove(alias);
        deliver(context, GTIntentService.COMMAND_RESULT, new UnBindAliasCmdMessage(sn, "0"));
        return true;
    }

    /** Replaces the device's tags; an empty array clears them. */
    public int setTag(Context context, Tag[] tags, String sn) {
        if (clientId == null) {
            return 20007;
        }
        this.tags.clear();
        for (Tag tag : tags) {
            this.tags.add(tag.getName());
        }
        deliver(context, GTIntentService.COMMAND_RESULT, new SetTagCmdMessage(sn, "0"));
        return 0;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    /** Quiet hours from beginHour for duration hours: whether they are valid (the stand-in shows no notifications of its own). */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return beginHour >= 0 && beginHour < 24 && duration >= 0 && duration < 24;
    }

    public void checkManifest(Context context) {
        if (intentService(context) == null) {
            throw new IllegalStateException("no GTIntentService declared in the manifest");
        }
    }

    private void deliver(Context context, int kind, Serializable data) {
        if (logger != null) {
            logger.log("deliver " + kind + ": " + data);
        }
        Class<?> service = intentService(context);
        if (service != null) {
            context.startService(new Intent(context, service).putExtra(GTIntentService.KIND, kind).putExtra(GTIntentService.DATA, data));
        }
    }

    private static Class<?> intentService(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> service = Class.forName(info.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(service)) {
                    return service;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }
}
