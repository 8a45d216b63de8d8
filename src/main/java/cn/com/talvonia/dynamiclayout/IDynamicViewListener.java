package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

/**
 * A container shown by DynamicUtil.setDynamicView: what it is told when its layout comes or goes.
 */
public interface IDynamicViewListener {

    /** Shows the layout; null means it is unchanged. */
    void setView(DynamicLayoutBean dataBean);

    void clearView();

    void showProgressView();
}
