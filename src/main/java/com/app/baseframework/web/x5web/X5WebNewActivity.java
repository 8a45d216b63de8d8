package com.app.baseframework.web.x5web;

import com.app.baseframework.util.StringUtil;

/**
 * The default X5 web screen: loads the "url" extra.
 */
public class X5WebNewActivity extends X5WebActivity {

    @Override
    protected void loadUrl(X5WebView webView) {
        String url = getIntent().getStringExtra(Key_Url);
        if (StringUtil.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }
}
