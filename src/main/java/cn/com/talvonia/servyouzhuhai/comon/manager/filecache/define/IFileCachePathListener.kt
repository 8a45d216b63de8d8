/*
 * Receives the resolved local path, or an empty string when none applies.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define

interface IFileCachePathListener {
    fun getFilePath(path:String)
}
