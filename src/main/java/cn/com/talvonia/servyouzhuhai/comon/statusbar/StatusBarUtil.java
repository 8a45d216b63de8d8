package cn.com.talvonia.servyouzhuhai.comon.statusbar;

import android.content.Context;

/**
 * The status bar's height, from the system's own dimension.
 */
public class StatusBarUtil {

    private static final StatusBarUtil INSTANCE = new StatusBarUtil();

    public static StatusBarUtil getInstance() {
        return INSTANCE;
    }

    /**
     * In pixels; 0 when the system does not say.
     */
    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
