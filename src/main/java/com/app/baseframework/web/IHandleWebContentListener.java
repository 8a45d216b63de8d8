package com.app.baseframework.web;

import android.webkit.WebView;

import com.app.baseframework.view.customview.LineProgressView;

/**
 * What a web page asks of the screen that shows it: title, title bar, bubble header, waiting view,
 * and the loading progress.
 */
public interface IHandleWebContentListener {

    /**
     * @return true when the screen has shown the progress itself
     */
    boolean onProgressChange(LineProgressView progressView, WebView view, int newProgress);

    /**
     * The page's own title; "" when it has none.
     */
    void onAutoChangeTitleContent(String title);

    void onChangeTitleContent(String title);

    void onChangeTitleBarHidden(boolean isHidden);

    void onChangeBubbleHeaderHidden(boolean isHidden);

    void onShowWaitingView(boolean isShow);
}
