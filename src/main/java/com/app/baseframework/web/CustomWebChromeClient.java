/*
 * Drives the browser-side UI around a WebView: a thin progress bar, an optional close button, the
 * page title, JavaScript alert and confirm dialogs, and HTML5 full-screen video. Full-screen
 * requests arrive through onShowCustomView and onHideCustomView, which lock the orientation and
 * then call showCustomView or hideCustomView. Those two share customView, fullscreenContainer and
 * customViewCallback, so a hide only has an effect after a matching show. Each progress update
 * goes first to the bar, then to the WebEvent singleton's progress listener, then to the content
 * listener, and finally sets the close button's visibility.
 */
package com.app.baseframework.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.baseframework.view.customview.LineProgressView;

/**
 * 自定义 WebChromeClient
 */
public class CustomWebChromeClient extends WebChromeClient {
    public View myView;
    private WebChromeClient.CustomViewCallback myCallBack = null;
    private LineProgressView lineProgressView;
    private Context context;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private IHandleWebContentListener mContentListener;
    private WebView webView;
    private Activity activity;
    private View customView;
    /**
     * One shared fill-parent layout object, used both for the video view inside the holder and for
     * the holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    //是否需要显示进度条
    private boolean isShowProgress = true;

    /**
     * Set only by the second constructor; while it is null, onProgressChanged leaves the close
     * button logic out entirely.
     */
    private View closeBtn;
    /**
     * When true, the close button stays visible even on the first page, where the WebView has no
     * back history.
     */
    private boolean isShown;

    /**
     * The context is cast to Activity, so it must be one or construction throws
     * ClassCastException. The WebView given here is made visible again when a full-screen view is
     * hidden.
     */
    public CustomWebChromeClient(Context context, LineProgressView lineProgressView, WebView webView, IHandleWebContentListener contentListener) {
        this.context = context;
        this.activity = (Activity) context;
        this.lineProgressView = lineProgressView;
        this.webView = webView;
        mContentListener = contentListener;
    }

    /**
     * The context is taken from the progress view, so that view must be attached to an Activity's
     * context for the cast to succeed.
     */
    public CustomWebChromeClient(LineProgressView lineProgressView, View close, boolean isShown, IHandleWebContentListener contentListener) {
        this.context = lineProgressView.getContext();
        this.activity = (Activity) context;
        this.lineProgressView = lineProgressView;
        this.closeBtn = close;
        this.isShown = isShown;
        mContentListener = contentListener;
    }

    /**
     * Builds a new black, full-size FrameLayout on every call; the WebView shows it while a video
     * is loading.
     */
    @Nullable
    @Override
    public View getVideoLoadingProgressView() {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        frameLayout.setLayoutParams(params);
        return frameLayout;
    }

    /**
     * Requests landscape before the video view is added. Any exception is printed and swallowed,
     * so this callback never throws back into the WebView.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showCustomView(view, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores portrait before the overlay is removed; exceptions are printed and swallowed, just
     * as in onShowCustomView.
     */
    @Override
    public void onHideCustomView() {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            hideCustomView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the page's video view in a FullscreenHolder and adds it on top of the Activity's decor
     * view, so it covers all of the content below. The decor view is cast to FrameLayout, which
     * holds for a standard Activity window.
     */
    private void showCustomView(View view, CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // 添加全屏布局到父布局中
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // A non-null customView marks full screen as active. A second show is turned away above,
        // and hideCustomView does nothing while this is null.
        customView = view;
        setStatusBarVisibility(false);      //状态栏及虚拟键位设置
        // Kept so that hideCustomView can tell the WebView later that the view has gone.
        customViewCallback = callback;
    }

    /**
     * Undoes showCustomView in order: it clears the full-screen flag, detaches the holder, resets
     * the state fields, notifies the WebView through the saved callback, and shows the WebView
     * again.
     */
    private void hideCustomView() {
        if (customView == null) {     // 移除全屏变量
            return;
        }
        setStatusBarVisibility(true);    //状态栏及虚拟键位设置
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * A black backdrop for the video. onTouchEvent returns true, so touches that the video view
     * leaves unhandled are consumed here and never reach the views under the holder in the decor
     * view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * setFlags changes only the bits in the mask, here FLAG_FULLSCREEN. With visible=false the
     * flag is set and the status bar hides; with visible=true the flag value 0 clears that bit
     * alone.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Every update makes the bar visible with the new value, unless the bar is missing or turned
     * off through setShowProgress.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (lineProgressView != null && isShowProgress) {
            lineProgressView.setValue(newProgress);
            lineProgressView.setVisibility(View.VISIBLE);
            // Hides the bar on the final update only. For example, 30 then 80 keep it shown, and
            // 100 sets it to GONE.
            if (newProgress == 100) {
                lineProgressView.setVisibility(View.GONE);
            }
        }
        // The global progress listener gets the two-argument callback on every update, whatever
        // the content listener does.
        if (WebEvent.getInstance().getProgressChangeListener() != null) {
            WebEvent.getInstance().getProgressChangeListener().onProgressChange(view, newProgress);
        }
        if (mContentListener != null) {
            // If the content listener returns false, meaning it did not handle the update, the
            // global listener also gets the three-argument form, which carries the progress bar.
            if (!mContentListener.onProgressChange(lineProgressView, view, newProgress)) {
                if (WebEvent.getInstance().getProgressChangeListener() != null) {
                    WebEvent.getInstance().getProgressChangeListener().onProgressChange(lineProgressView, view, newProgress);
                }
            }
        }
        if (closeBtn != null) {
            // With back history the close button is always shown. On the first page, isShown
            // decides: true gives VISIBLE and false gives GONE.
            if (view.canGoBack()) {
                closeBtn.setVisibility(View.VISIBLE);
            } else {
                if (isShown) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        try {
            // A title is passed on only if it is non-empty and not part of the current URL. A
            // title the WebView made from the address itself therefore becomes "". Any exception,
            // such as a null URL, also sends "".
            if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                if (mContentListener != null) {
                    mContentListener.onAutoChangeTitleContent(title);
                }
            } else {
                if (mContentListener != null) {
                    mContentListener.onAutoChangeTitleContent("");
                }
            }
        } catch (Exception e) {
            if (mContentListener != null) {
                mContentListener.onAutoChangeTitleContent("");
            }
            e.printStackTrace();
        }
    }

    /**
     * Shows the alert as a native dialog that cannot be cancelled, so OK is the only way out and
     * it always confirms the JsResult. Returning true tells the WebView the app has handled the
     * alert.
     */
    @Override
    public boolean onJsAlert(WebView view, String url,
                             String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        // The dialog cannot be cancelled, so the JsResult is always settled by exactly one of the
        // two buttons: OK confirms and Cancel cancels.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Confirm");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    /**
     * Only turns the built-in bar off or on. The listeners and the close button still get every
     * progress update.
     */
    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }
}
