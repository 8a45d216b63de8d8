/*
 * onCreate builds the layout and hands a new WebView, the progress bar and this activity as
 * listener to WebUtil. It wires the back and more buttons, sets the title bar from the extras, and
 * last calls loadUrl for the subclass to load content. WebUtil reports page events back through
 * the listener methods, and activity results reach it first.
 */
package com.app.baseframework.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.view.dialog.choosedialog.ChooseItemDialog;

/**
 * The system-WebView web screen, twin of {@link com.app.baseframework.web.x5web.X5WebActivity}:
 * title bar (back, title, "more" with the page's bubble actions), progress, error view, waiting
 * view, file chooser; Back goes back in the page's history first. Extras "url", "title",
 * "isAppView" (no title bar) and "isAutoFillTitle".
 */
public abstract class WebActivity extends BaseActivity implements IHandleWebContentListener {

    /**
     * Created in onCreate and null before it; kept public so subclasses can reach the WebView and
     * bubble items.
     */
    public WebUtil webUtil;
    private View titleBar;
    private TextView titleView;
    private View moreBtn;
    private View waitingView;
    private String title;
    /**
     * When true, a title the page reports replaces the one given in the extras.
     */
    private boolean isAutoFillTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_page);
        titleBar = findViewById(R.id.web_title_bar);
        titleView = findViewById(R.id.web_title);
        moreBtn = findViewById(R.id.web_more);
        waitingView = findViewById(R.id.web_waiting);
        // the error view hides the WebView's own parent
        WebView webView = new WebView(this);
        FrameLayout holder = new FrameLayout(this);
        holder.addView(webView);
        ((ViewGroup) findViewById(R.id.web_frame)).addView(holder, 0);
        webUtil = new WebUtil(this, webView, findViewById(R.id.web_progress), this);
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());
        moreBtn.setOnClickListener(v -> {
            // The bubble items are serialised to JSON because the dialog takes them as a string
            // argument, and a tapped item goes back to WebUtil.
            ChooseItemDialog dialog = ChooseItemDialog.Companion.newInstance(JsonUtil.getJsonStringByGson(webUtil.getChooseItemBeans()));
            dialog.setItemClickListener(webUtil::onChooseItem);
            dialog.show(getSupportFragmentManager(), "more");
        });

        title = getIntent().getStringExtra("title");
        isAutoFillTitle = getIntent().getBooleanExtra("isAutoFillTitle", false);
        titleView.setText(title);
        // && binds tighter than ||, so isAppView alone hides the bar. Otherwise, with no title and
        // auto fill off, it is hidden; with no title and auto fill on, it shows empty until the
        // page reports a title.
        boolean noTitle = getIntent().getBooleanExtra("isAppView", false) || StringUtil.isEmpty(title) && !isAutoFillTitle;
        titleBar.setVisibility(noTitle ? View.GONE : View.VISIBLE);
        // Called last so that every view and webUtil exist before the subclass starts loading.
        loadUrl(webView);
    }

    abstract protected void loadUrl(WebView webView);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result reaches WebUtil before the base activity sees it.
        webUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webUtil.getWebView().canGoBack()) {
            webUtil.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onProgressChange(LineProgressView progressView, WebView view, int newProgress) {
        // False means this screen does not draw the progress itself; subclasses may override.
        return false;
    }

    @Override
    public void onAutoChangeTitleContent(String str) {
        // A page title shows only when auto fill is on or no title was given; for example, title
        // "Help" with auto fill off keeps "Help".
        if (isAutoFillTitle || StringUtil.isBlank(title)) {
            titleView.setText(str);
        }
    }

    @Override
    public void onChangeTitleContent(String str) {
        // Storing the title makes it count in the blank check of onAutoChangeTitleContent.
        title = str;
        titleView.setText(str);
    }

    @Override
    public void onChangeTitleBarHidden(boolean isHidden) {
        titleBar.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean isHidden) {
        // INVISIBLE, not GONE, so the button keeps its space in the bar.
        moreBtn.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onShowWaitingView(boolean isShow) {
        waitingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
