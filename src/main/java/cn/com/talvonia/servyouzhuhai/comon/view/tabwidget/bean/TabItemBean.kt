package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean

/**
 * One navigation tab, by its shown name; TabItemPreferences keeps the tabs' order.
 */
data class TabItemBean(var name: String? = null)
