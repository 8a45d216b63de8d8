package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.preferences

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil

/**
 * The tabs of each tab bar, by its tag, in their saved order.
 */
object TabItemPreferences {

    private const val KEY_PREFIX = "tab_item_list_"

    /**
     * The saved tabs; an empty list when none are saved under the tag.
     */
    fun getTabItemList(tag: String): MutableList<TabItemBean> {
        @Suppress("UNCHECKED_CAST")
        val list = JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_PREFIX + tag), TabItemBean::class.java) as List<TabItemBean>?
        return list?.toMutableList() ?: mutableListOf()
    }

    fun setTabItemList(tag: String, list: List<TabItemBean>) {
        PreferencesUtil.putString(KEY_PREFIX + tag, JsonUtil.getJsonStringByGson(list))
    }
}
