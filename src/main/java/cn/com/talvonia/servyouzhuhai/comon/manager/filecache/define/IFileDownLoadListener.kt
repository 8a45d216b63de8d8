/*
 * Receives a download's saved path, null after an exception, plus its isDown flag.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define

interface IFileDownLoadListener {
    fun onDownLoadPath(downLoadPath:String?, isDown:Boolean)
}
