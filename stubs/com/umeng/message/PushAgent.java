/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent), which no public registry serves: the push
 * service as this device sees it. register() gives the device a token (once the full init has set
 * the app key), enable() turns push on, aliases and tags are kept for the device, and a message the
 * service sends to a registered device (receive) reaches the app's message handler. Results come
 * back on the main thread, as the SDK's callbacks do.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    static final String NOT_REGISTERED = "device not registered";

    private static PushAgent instance;

    private Context context;
    private String deviceToken;
    /** The aliases bound to this device, by alias type. */
    public final Map<String, Set<String>> aliases = new HashMap<>();
    private final TagManager tagManager = new TagManager(this);
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private int muteDurationSeconds;
    private int displayNotificationNumber;
    private int notificationPlaySound;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void register(IUmengRegisterCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(UMConfigure.appKey)) {
                callback.onFailure("-1", "no app key: UMConfigure.init has not run");
                return;
            }
            if (deviceToken == null) {
                deviceToken = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 44);
            }
            callback.onSuccess(deviceToken);
        });
    }

    String getDeviceToken() {
        return deviceToken;
    }

    public void enable(IUmengCallback callback) {
        post(callback::onSuccess);
    }

    /** Binds the alias as the device's only one of its type. */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        alias(callBack, () -> {
            Set<String> bound = new LinkedHashSet<>();
            bound.add(alias);
            aliases.put(type, bound);
        });
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        alias(callBack, () -> aliases.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(alias));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        alias(callBack, () -> {
            Set<String> bound = aliases.get(type);
            if (bound != null) {
                bound.remove(alias);
            }
        });
    }

    private void alias(UTrack.ICallBack callBack, Runnable change) {
        post(() -> {
            if (deviceToken == null) {
                callBack.onMessage(false, NOT_REGISTERED);
                return;
            }
            change.run();
            callBack.onMessage(true, "ok");
        });
    }

    /**
     * The push service sends a message to this device: a registered device hands it to the app's
     * message handler.
     */
    public void receive(UMessage message) {
        if (deviceToken != null) {
            (messageHandler != null ? messageHandler : new UmengMessageHandler()).handleMessage(context, message);
        }
    }

    public void onAppStart() {
    }

    /** Quiet hours are the system's notification settings here; nothing is kept. */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public int getMuteDurationSeconds() {
        return muteDurationSeconds;
    }

    public void setMuteDurationSeconds(int muteDurationSeconds) {
        this.muteDurationSeconds = muteDurationSeconds;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int displayNotificationNumber) {
        this.displayNotificationNumber = displayNotificationNumber;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    public void setNotificationPlaySound(int notificationPlaySound) {
        this.notificationPlaySound = notificationPlaySound;
    }
}
