package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.view.View;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import java.util.HashMap;

/**
 * What an app may hand the dynamic layouts: click listeners, a loading view, a mapping of item
 * paths to its own screens, and whether screens open with a transition. This app hands none, so
 * DynamicUtil's own loading view and routing apply.
 */
public class DynamicEvent {

    private static final DynamicEvent INSTANCE = new DynamicEvent();

    private final HashMap<String, IDynamicClickListener> iDynamicClickListeners = new HashMap<>();
    private IDynamicClickListener dynamicClickListener;
    private IDynamicLoading iDynamicLoading;
    private IDynamicNativeMappingListener dynamicNativeMappingListener;
    private boolean startAnim;

    public static DynamicEvent getInstance() {
        return INSTANCE;
    }

    public HashMap<String, IDynamicClickListener> getiDynamicClickListeners() {
        return iDynamicClickListeners;
    }

    public IDynamicClickListener getDynamicClickListener() {
        return dynamicClickListener;
    }

    public IDynamicLoading getiDynamicLoading() {
        return iDynamicLoading;
    }

    public IDynamicNativeMappingListener getDynamicNativeMappingListener() {
        return dynamicNativeMappingListener;
    }

    public boolean isStartAnim() {
        return startAnim;
    }

    public interface IDynamicLoading {
        View getLoadingView();
    }

    /** Opens the screen an item's path names; true when it has. */
    public interface IDynamicNativeMappingListener {
        boolean startActivity(Context context, DynamicLayoutContentBean item);
    }
}
