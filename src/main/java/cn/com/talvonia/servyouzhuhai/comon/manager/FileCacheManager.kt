/*
 * Resolves a remote URL to a local file path, reusing a url-to-path entry in BitmapMappingCtrl
 * when its file still exists, and otherwise downloading on a shared thread pool. All overloads
 * funnel into the five-argument getFilePath, and only non-forced downloads record their path back
 * into the mapping. The listener may fire synchronously, on a rejected URL or a cache hit, or
 * later from the download task.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager

import android.content.Context
import android.os.Environment

import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define.IFileCachePathListener
import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define.IFileDownLoadListener
import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.thread.FileCachDownloadAsyncTask
import cn.com.talvonia.servyouzhuhai.comon.tools.FileSaveUtil

import com.app.baseframework.manager.ThreadPoolManager
import com.app.baseframework.manager.imgcache.mapping.imp.BitmapMappingCtrl
import com.app.baseframework.util.FileUtil
import com.app.baseframework.util.StringUtil

class FileCacheManager private constructor() {

    /**
     * The holder is initialised on first access to instance, giving one lazily created shared
     * manager.
     */
    private object FileCacheManagerHolder {
        val mInstance = FileCacheManager()
    }

    /**
     * Always downloads into the documents directory chosen by FileSaveUtil, with no forced file
     * name.
     */
    fun getFilePath(context: Context,url: String,listener: IFileCachePathListener){
        var saveDir:String = FileSaveUtil.getPath(context, Environment.DIRECTORY_DOCUMENTS)
        getFilePath(url,true,saveDir,listener)
    }

    fun getFilePath(url: String,isDown:Boolean,fileDir:String,listener: IFileCachePathListener){
        getFilePath(url,isDown,fileDir,"",listener)
    }

    fun getFilePath(url: String,isDown:Boolean,fileDir:String,fileName:String,listener: IFileCachePathListener){
        if(StringUtil.isNotEmpty(url) && (url.startsWith("http") || url.startsWith("https"))){
            if(isDown){
                downloadFile(url,isDown,fileDir,fileName,listener)
            }else{
                if(BitmapMappingCtrl.getInstance().isExist(url)){
                    val mappingImgPath = BitmapMappingCtrl.getInstance().getValue(url) as String
                    // A mapping whose file was deleted falls back to downloading again.
                    if(FileUtil.isFileExist(mappingImgPath)){
                        listener.getFilePath(mappingImgPath)
                    }
                    else{
                        downloadFile(url,isDown,fileDir,fileName,listener)
                    }
                }else{
                    downloadFile(url,isDown,fileDir,fileName,listener)
                }
            }
        }else{
            // Empty or non-http URLs get an empty path at once rather than no callback.
            listener.getFilePath("")
        }
    }

    private fun downloadFile(url: String,isDown:Boolean,fileDir: String,fileName:String,listener: IFileCachePathListener){
        val asyncTask:FileCachDownloadAsyncTask = FileCachDownloadAsyncTask(url,isDown,fileDir,fileName,object : IFileDownLoadListener {
            override fun onDownLoadPath(downLoadPath: String?, isDown: Boolean) {
                if(!isDown){
                    if(StringUtil.isNotEmpty(downLoadPath)){
                        BitmapMappingCtrl.getInstance().addValue(url, downLoadPath!!)
                    }
                }
                // A null path, which the task sends after an exception, reaches no listener, so
                // callers get no callback on failure; an empty path from a non-200 response is
                // still passed on.
                if(downLoadPath != null){
                    listener.getFilePath(downLoadPath)
                }
            }
        })
        asyncTask.executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false))
    }

    companion object{
        val instance: FileCacheManager
            get() = FileCacheManagerHolder.mInstance
    }
}
