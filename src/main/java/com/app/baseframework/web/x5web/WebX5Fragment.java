/*
 * Builds an X5 page screen from a layout and creates its X5WebView in code, with an X5WebUtil that
 * reports page events back to this fragment. The fragment's arguments decide its mode. An app view
 * fills the screen, while a normal view shows its title, and a stored list of bubble actions fills
 * the "more" dialog. The host X5WebActivity gets the same webUtil and performs the loads. The
 * listener methods below map page requests onto the visibility of the title bar, the "more" button
 * and the waiting view.
 */
package com.app.baseframework.web.x5web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.view.dialog.choosedialog.ChooseItemDialog;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * An X5 web page with a title bar (back, title, "more" with the page's bubble actions), a
 * progress line, an error view that reloads on a tap and a waiting view. Reads the arguments that
 * {@link X5WebActivity} copies from its extras; an X5WebActivity host loads the page.
 */
public class WebX5Fragment extends Fragment implements IHandleX5WebContentListener {

    // app view 的标题栏显示这么久后隐藏
    private static final long APP_BAR_SHOW_TIME = 3000;

    public X5WebUtil webUtil;
    private X5WebView webView;
    private View titleBar;
    private TextView titleView;
    private View moreBtn;
    private LineProgressView progressView;
    private View waitingView;
    private String title;
    /**
     * When true, the page's own title may replace the one given in the arguments.
     */
    private boolean isAutoFillTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_web_page, container, false);
        titleBar = root.findViewById(R.id.web_title_bar);
        titleView = root.findViewById(R.id.web_title);
        moreBtn = root.findViewById(R.id.web_more);
        progressView = root.findViewById(R.id.web_progress);
        waitingView = root.findViewById(R.id.web_waiting);
        webView = new X5WebView(getActivity());
        ((ViewGroup) root.findViewById(R.id.web_frame)).addView(webView, 0);
        webUtil = new X5WebUtil(getActivity(), webView, progressView, this);
        if (getActivity() instanceof X5WebActivity) {
            ((X5WebActivity) getActivity()).webUtil = webUtil;
        }
        root.findViewById(R.id.web_back).setOnClickListener(v -> getActivity().onBackPressed());
        moreBtn.setOnClickListener(v -> {
            // The actions are read each time the dialog opens, so later changes to the list show
            // up.
            ChooseItemDialog dialog = ChooseItemDialog.Companion.newInstance(JsonUtil.getJsonStringByGson(webUtil.getChooseItemBeans()));
            dialog.setItemClickListener(webUtil::onChooseItem);
            dialog.show(getFragmentManager(), "more");
        });

        // Without arguments this is not an app view and has no title or auto-fill, so the title
        // bar ends up hidden.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Read before setTitleBar, which depends on it.
        isAutoFillTitle = args.getBoolean(X5WebActivity.Key_IsAutoFillTitle);
        if (args.getBoolean(X5WebActivity.Key_IsAppView)) {
            setAppBar();
        } else {
            setTitleBar(args.getString(X5WebActivity.Key_Title));
        }
        String chooseJson = args.getString(X5WebActivity.Key_ChooseJson);
        if (StringUtil.isNotBlank(chooseJson)) {
            webUtil.setChooseItemBeans((List<ChooseItemBean>) JsonUtil.getClazzByGson(chooseJson, ChooseItemBean.class));
        }
        // isAddDefaultMoreBtn returns false here, so the button starts invisible unless a subclass
        // overrides it.
        onShowRightBtn(isAddDefaultMoreBtn());
        // Settings are applied before the first load.
        configureWebSetting(webView.getSettings());
        loadUrl(webView);
        return root;
    }

    /**
     * A title bar with the title; none when the title is empty and the page's own is not wanted.
     */
    public void setTitleBar(String title) {
        this.title = title;
        titleView.setText(title);
        // For example, title "" without auto-fill hides the bar; "" with auto-fill shows it and
        // waits for the page's title.
        titleBar.setVisibility(StringUtil.isEmpty(title) && !isAutoFillTitle ? View.GONE : View.VISIBLE);
    }

    public void setAppBar() {
        setAppBar(null, false);
    }

    public void setAppBar(String title) {
        setAppBar(title, false);
    }

    /**
     * App view: the page fills the screen; a given title shows in the bar, for a while only when
     * showTime is set.
     */
    public void setAppBar(String title, boolean showTime) {
        this.title = title;
        titleView.setText(title);
        // The no-argument form passes null, which hides the bar.
        titleBar.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (showTime) {
            // Hides the bar after 3000 ms even if a title set later has shown it again.
            titleBar.postDelayed(() -> titleBar.setVisibility(View.GONE), APP_BAR_SHOW_TIME);
        }
    }

    public void configureWebSetting(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The first load, done by the X5WebActivity host.
     */
    public void loadUrl(WebView webView) {
        // Outside an X5WebActivity host nothing is loaded.
        if (getActivity() instanceof X5WebActivity) {
            ((X5WebActivity) getActivity()).loadUrl((X5WebView) webView);
        }
    }

    /**
     * @return true when the url was loaded here or by the host
     */
    public boolean loadUrl(WebView webView, String url) {
        return getActivity() instanceof X5WebActivity && ((X5WebActivity) getActivity()).loadUrl(webView, url);
    }

    public void onReload() {
        // The current url is loaded again through the host; webView.reload is used when the host
        // does not load it or there is no such host.
        if (!loadUrl(webView, webView.getUrl())) {
            webView.reload();
        }
    }

    public void setProgressIsShow(boolean isShow) {
        webUtil.setProgressIsShow(isShow);
        // Only hiding is done here; showing the progress again is left to webUtil.
        if (!isShow) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChangeTitleBarHidden(boolean isHidden) {
        titleBar.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean isHidden) {
        onShowRightBtn(!isHidden);
    }

    @Override
    public void onChangeBubbleType(int bubbleType) {
        // Type 0 hides the button; any other value shows it.
        onShowRightBtn(bubbleType != 0);
    }

    @Override
    public void onAutoChangeTitleContent(String str) {
        // The page's title is used when auto-fill is on or no title was given; otherwise the given
        // title stays.
        if (isAutoFillTitle || StringUtil.isBlank(title)) {
            titleView.setText(str);
        }
    }

    @Override
    public void onChangeTitleContent(String str) {
        // Stored in title, so later page titles are ignored unless auto-fill is on.
        title = str;
        titleView.setText(str);
    }

    @Override
    public boolean onProgressChange(View progressView, WebView view, int newProgress) {
        // Returning false leaves the progress display to X5WebUtil.
        return false;
    }

    @Override
    public void onShowWaitingView(boolean isShow) {
        waitingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowRightBtn(boolean isShow) {
        // INVISIBLE keeps the button's space in the title bar, so the title does not shift.
        moreBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isAddDefaultMoreBtn() {
        return false;
    }

    @Override
    public void onChangeMoreHeaderShow(boolean isHidden) {
        onShowRightBtn(!isHidden);
    }
}
