package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

/**
 * Hears that the current tag's layout for a container's data id has changed.
 */
public interface ITagChangedListener {

    void changed(DynamicLayoutBean data);
}
