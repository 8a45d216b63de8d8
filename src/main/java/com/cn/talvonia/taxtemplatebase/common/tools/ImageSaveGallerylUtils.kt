/*
 * Saves an image as a JPEG in the external DCIM/Camera folder and then asks the media scanner to
 * index the file. A URL is first loaded into a Bitmap with Glide. The Bitmap path asks
 * TaxPermissionsUtils for storage read and write permissions and writes the file only once they
 * pass. The outcome reaches the caller through ISaveResult.
 */
package com.cn.talvonia.taxtemplatebase.common.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片保存到文件
 */
class ImageSaveGallerylUtils {

    interface ISaveResult {
        fun saveSuccess()
        fun saveFail()
    }

    companion object {
        @JvmStatic
        fun saveImage(context: Context, url: String, iSaveImageResult: ISaveResult) {
            // The save starts only when Glide delivers the bitmap, and it then goes through the
            // permission-checked overload below.
            Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    saveImage(context, resource, iSaveImageResult)
                }
            })
        }

        @JvmStatic
        fun saveImage(context: Context, bmp: Bitmap, iSaveImageResult: ISaveResult) {
            //申请权限
            val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            val permissionsUtils = TaxPermissionsUtils.getInstance()

            // The context is cast to Activity, so this overload expects an Activity context. The
            // result is reported from whichever permission callback fires.
            permissionsUtils.checkPermissions(context as Activity?, permissions, object : TaxPermissionsUtils.IPermissionsResult {
                override fun passPermissions() {
                    // A false return from the write reports saveFail, the same as a denied
                    // permission.
                    if (saveImageToGallery(context, bmp)) {
                        iSaveImageResult.saveSuccess()
                    } else {
                        iSaveImageResult.saveFail()
                    }
                }

                override fun forbidPermissions() {
                    iSaveImageResult.saveFail()
                }
            })
        }

        /**
         * Returns true only when compress reports success. If an IOException is thrown, the result
         * is false and no scan broadcast is sent.
         */
        fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
            // 首先保存图片

            val storePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM/Camera"
            val appDir = File(storePath)
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            // The file is named after the current time in milliseconds, so a time of 1234 ms gives
            // 1234.jpg.
            val fileName = (System.currentTimeMillis()).toString() + ".jpg"
            val file = File(appDir, fileName)

            try {
                // use closes the stream even when writing throws. The block yields the result of
                // compress at quality 60, after the stream is flushed.
                val isSuccess = FileOutputStream(file).use { fos ->
                    //通过io流的方式来压缩保存图片
                    bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos).also { fos.flush() }
                }

                //发送广播通知系统扫描该文件，使其出现在图库中
                val uri = Uri.fromFile(file)
                // The scan broadcast is sent whenever no exception was thrown, even if compress
                // returned false.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                return isSuccess
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }
    }
}
