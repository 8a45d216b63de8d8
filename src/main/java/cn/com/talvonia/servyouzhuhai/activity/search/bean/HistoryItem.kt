/*
 * Holds one saved search keyword, shown and stored as a history row.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.bean

data class HistoryItem (var itemName: String)
