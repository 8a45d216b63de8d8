/*
 * Shows one web page in an X5 web view, with the address passed in through the fragment's
 * arguments under the key "url".
 */
package cn.com.talvonia.servyouzhuhai.fragment.web

import android.os.Bundle

import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.x5web.WebX5Fragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class TaxWebFragment : WebX5Fragment() {
    /**
     * Runs the base class's setup first, then turns off caching and zoom and sets a single-column
     * layout before any page is loaded, so each load fetches the page again.
     */
    override fun loadUrl(webView: WebView){
        super.loadUrl(webView)
        webView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            defaultTextEncodingName = "UTF-8"
            builtInZoomControls = false  //无放大缩小功能
            setSupportZoom(false) //无放大缩小功能
            displayZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // The url is read from the bundle that newInstance builds, and the page is loaded only
        // when StringUtil.isNotBlank accepts it.
        val url: String? = arguments?.getString("url")
        if (StringUtil.isNotBlank(url)) {
            webView.loadUrl(url)
        }
    }

    /**
     * Calls the one-argument loadUrl, so the settings are applied again and the url from the
     * arguments is loaded, and then returns true.
     */
    override fun loadUrl(webView: WebView, url: String?): Boolean {
        loadUrl(webView)
        return true
    }

    companion object {
        //构造参数设置
        fun newInstance(url: String?): TaxWebFragment {
            // Stores the url under the key that loadUrl reads, and a null url is stored as null.
            return TaxWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
