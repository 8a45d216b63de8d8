package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;

import com.app.baseframework.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action under its event id with the analytics service.
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(String eventId) {
        onEvent(BaseApplication.app, eventId);
    }
}
