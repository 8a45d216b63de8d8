package com.app.baseframework.web;

import android.webkit.WebView;

import com.app.baseframework.util.StringUtil;

/**
 * The default system-WebView screen: loads the "url" extra (a web address or an asset page).
 */
public class WebNewActivity extends WebActivity {

    @Override
    protected void loadUrl(WebView webView) {
        String url = getIntent().getStringExtra("url");
        if (StringUtil.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }
}
