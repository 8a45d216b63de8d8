/*
 * Routes a link to where it should open. A URL whose scheme matches "gdtaxservice" goes out as an
 * ACTION_VIEW intent to another app. An http or https URL opens TaxWebActivity with the url and
 * title as extras. A null or empty URL, or any other kind of link, is ignored. Both launches use
 * request code 10002, so their results come back to the calling activity under that same code.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity

/**
 * 解析链接并跳转
 */
class UrlSchemeAnalyzer {

    companion object {

        fun analyzerUrl(context: Activity, url: String?, title: String?) {
            if (!TextUtils.isEmpty(url)) {
                // Only the scheme is lowercased, so the scheme match ignores case while the path
                // and query reach the other app as given.
                var uri = Uri.parse(url!!).normalizeScheme()
                // Calling equals on the literal keeps this check valid when the parsed URI has no
                // scheme. In that case the link falls through to the http check.
                if ("gdtaxservice".equals(uri.scheme)) {
                    try {
                        uri = Uri.parse(url).normalizeScheme()
                        // 通过 scheme 跳转到其他 App
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // If no installed app handles the scheme, the launch throws. The exception
                        // is caught and printed, and nothing else happens.
                        context.startActivityForResult(intent, 10002)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } else {
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        // The title may be null; the extra is then stored as null.
                        bundle.putString("title", title)
                        intent.putExtras(bundle)
                        intent.setClass(context, TaxWebActivity::class.java)
                        context.startActivityForResult(intent, 10002)
                    }

                }

            }
        }

    }

}
