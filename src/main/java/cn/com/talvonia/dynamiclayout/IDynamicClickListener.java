package cn.com.talvonia.dynamiclayout;

import android.view.View;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * Hears a tap on a dynamic layout's item; true means it has handled it.
 */
public interface IDynamicClickListener {

    boolean onClick(View view, DynamicLayoutContentBean item);
}
