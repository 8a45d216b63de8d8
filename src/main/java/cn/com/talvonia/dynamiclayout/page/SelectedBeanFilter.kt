package cn.com.talvonia.dynamiclayout.page

import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

/**
 * True for a "my apps" item that no current layout offers any more (the "more" item is kept).
 */
fun selectedBeanFilter(item: DynamicLayoutContentBean): Boolean {
    if (TextUtils.equals(item.itemID, DynamicConstantValue.moreItemId)) {
        return false
    }
    val layouts = DynamicUtil.getCurrentDynamicDataList() ?: return false
    return layouts.none { layout -> layout.items.orEmpty().any { TextUtils.equals(it.itemID, item.itemID) } }
}
