/*
 * Receives the request code, result code and Intent an activity returns.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.callback

import android.content.Intent

interface SmgRouterArCallback {

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
