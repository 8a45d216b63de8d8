package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces

/**
 * Told when TabItemDialog has saved a new tab order, so the tab bar can be rebuilt.
 */
interface TabDragListener {
    fun updateTabLayout()
}
