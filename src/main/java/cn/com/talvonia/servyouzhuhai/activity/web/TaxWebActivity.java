package cn.com.talvonia.servyouzhuhai.activity.web;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.app.baseframework.web.x5web.X5WebView;

/**
 * The app's web page: the "url" extra under the "title" extra, or under the page's own title when
 * "isAutoFillTitle" is set. The router's web route opens it for web addresses.
 */
@Route(path = "/common/smgwebview")
public class TaxWebActivity extends X5WebActivity {

    @Override
    protected void loadUrl(X5WebView webView) {
        String url = getIntent().getStringExtra(Key_Url);
        if (StringUtil.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }
}
