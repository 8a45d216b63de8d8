package com.app.baseframework.web.x5web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * What an X5 page asks of the screen that shows it: title, title bar, the "more" button with the
 * page's bubble actions, waiting view and loading progress.
 */
public interface IHandleX5WebContentListener {

    void onChangeTitleBarHidden(boolean isHidden);

    void onChangeBubbleHeaderHidden(boolean isHidden);

    void onChangeBubbleType(int bubbleType);

    /**
     * The page's own title; "" when it has none.
     */
    void onAutoChangeTitleContent(String title);

    void onChangeTitleContent(String title);

    /**
     * @return true when the screen has shown the progress itself
     */
    boolean onProgressChange(View progressView, WebView view, int newProgress);

    void onShowWaitingView(boolean isShow);

    void onShowRightBtn(boolean isShow);

    boolean isAddDefaultMoreBtn();

    void onChangeMoreHeaderShow(boolean isHidden);
}
