/*
 * Downloads one URL over HTTP GET into a directory and reports the saved path through its
 * listener. doInBackground runs getFileFromUrl, which picks the file name and then streams the
 * body to disk with readStream. The result is delivered through publishProgress, so
 * onProgressUpdate calls the listener on the main thread before the task finishes.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager.filecache.thread

import android.os.AsyncTask

import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define.IFileDownLoadListener

import com.app.baseframework.util.FileUtil
import com.app.baseframework.util.StringUtil

import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder

class FileCachDownloadAsyncTask(url: String,isDown:Boolean,fileDir: String,fileName: String,listener:IFileDownLoadListener): AsyncTask<Void,String,Void>() {
    private var url = ""
    private var fileDir = ""
    private var fileName = ""
    private var listener : IFileDownLoadListener? = null
    private var isDown:Boolean = true

    init {
        this.url = url
        this.isDown = isDown
        this.fileDir = fileDir
        this.fileName = fileName
        this.listener = listener
    }

    /**
     * Returns the written path, or an empty string when there is no stream; an existing file at
     * filePath is overwritten.
     */
    private fun readStream(inStream:InputStream?, filePath:String):String{
        if(inStream == null){
            return ""
        }
        // Both streams are closed however the copy ends.
        inStream.use {
            FileOutputStream(filePath).use { outputStream ->
                var buffer= ByteArray(1024) //定义byte数组，设置每次提取多少，1024B是1KB
                while (true){
                    var byteCount:Int = inStream.read(buffer)
                    if(byteCount == -1){
                        break;
                    }
                    outputStream.write(buffer,0,byteCount)
                }
            }
        }
        return filePath
    }

    private fun baseName(name: String): String {
        // Keeps only the text after the last forward or back slash and blanks out "." and "..", so
        // "a/../b.pdf" gives "b.pdf" and "dir/.." gives an empty name.
        val base = name.substring(maxOf(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1)
        return if (base == "." || base == "..") "" else base
    }

    private fun getFileFromUrl(urlPath: String,fileDir:String, name:String): String {
        if(StringUtil.isBlank(urlPath)){
            return "";
        }
        val url = URL(urlPath)
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        conn.requestMethod = "GET"
        val inStream = conn.inputStream //data
        // Any status other than 200, including other 2xx codes, writes nothing and returns an
        // empty string.
        if (conn.responseCode == HttpURLConnection.HTTP_OK) { //200表示成功
            FileUtil.makeDirs(fileDir)
            var fileName: String? = null
            if (StringUtil.isEmpty(name)) {
                val contentDisposition = conn.getHeaderField("Content-Disposition") //响应头的Content-Disposition项，里面filename=xxx
                if (StringUtil.isEmpty(contentDisposition) || !contentDisposition.contains("filename=")) {
                    val tempUrl = conn.url
                    val filePath = tempUrl.file
                    // A header with no filename, such as plain "inline", names the file from the
                    // URL too. URL.file includes the query, e.g. "/d/b.pdf?x=1" gives "b.pdf?x=1".
                    val index = filePath.lastIndexOf("/") + 1
                    fileName = filePath.substring(index)
                } else {
                    // Everything after the first "filename=" up to the header's end is taken, then
                    // percent-decoded, unquoted and reduced to a base name: attachment;
                    // filename="r%20a.pdf" becomes r a.pdf.
                    val index =
                        contentDisposition.indexOf("filename=") + ("filename=").length
                    fileName = contentDisposition.substring(index)
                    fileName = URLDecoder.decode(fileName, "UTF-8") //解决中文乱码
                    fileName = fileName.replace("\"", "") //Content-Disposition 取出的文件名会包含双引号，需把双引号去掉
                    fileName = baseName(fileName)
                }
            }
            // A name given by the caller is appended as it is, without the baseName reduction
            // applied to header names.
            return readStream(inStream, fileDir + "/" + (if(StringUtil.isEmpty(name)) fileName else name))
        }
        return ""
    }

    override fun doInBackground(vararg params: Void?): Void? {
        try {
            publishProgress(getFileFromUrl(urlPath = url,fileDir = fileDir,name = fileName))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any exception, such as a timeout after the 5000 ms limits, is reported as a null
            // path.
            publishProgress(null as String?)
        }
        return null
    }

    override fun onProgressUpdate(vararg values: String?) {
        listener?.onDownLoadPath(values[0],isDown)
        super.onProgressUpdate(*values)
    }
}
