/*
 * Stores unread message counts in preferences as strings, under "message_count_" plus the type and
 * under "message_count_total"; the single instance keeps no state itself.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager;

import com.app.baseframework.util.PreferencesUtil;

/**
 * The unread message counts per message type and in total.
 */
public class MessageCountManager {

    private static final MessageCountManager INSTANCE = new MessageCountManager();

    public static MessageCountManager getInstance() {
        return INSTANCE;
    }

    /**
     * For example, type "notice" with count 3 writes "3" under "message_count_notice".
     */
    public void onSaveMessageCount(String type, int count) {
        PreferencesUtil.putString("message_count_" + type, String.valueOf(count));
    }

    public void onSaveMessageCountTotal(int total) {
        PreferencesUtil.putString("message_count_total", String.valueOf(total));
    }
}
