/*
 * Keeps every navigation inside the WebView and deals with failed loads. On an error it hides the
 * WebView's parent and shows an error view in a sibling container, and tapping that view reloads
 * the page. The isError and isReload flags, set by the error handler and by the reload click, are
 * read and cleared in onPageFinished to choose whether the parent ends up visible. When a page
 * finishes, it also turns on automatic image loading and, if WebEvent asks for it, injects a debug
 * console script. It cancels any SSL error.
 */
package com.app.baseframework.web;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.app.baseframework.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * 自定义 WebViewClient
 */
@NBSInstrumented
public class CustomWebViewClient extends NBSWebViewClient {

    /**
     * Set by a reload tap and cleared in onPageFinished.
     */
    private boolean isReload;
    /**
     * Set by onReceivedError and cleared in onPageFinished.
     */
    private boolean isError;

    /**
     * Returning false lets the WebView load every URL itself, in this same view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    /**
     * Assumes a fixed layout: the WebView sits in a parent that is hidden on error, and the
     * grandparent holds a view with id error_container. If that layout is missing, the resulting
     * exception is printed and the error is still passed to the superclass.
     */
    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        isError = true;
        try {
            ((View) view.getParent()).setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) view.getParent().getParent();
            final ViewGroup error_container = parent.findViewById(R.id.error_container);
            // A global error provider, when present, builds the error view and receives the reload
            // listener. Otherwise the container's own error_layout is used.
            if (WebEvent.getInstance().getiWebReceivedError() != null) {
                View errorView = WebEvent.getInstance().getiWebReceivedError().onError(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Marks the coming load as a retry, shows the WebView again and reloads
                        // it. The error container is then hidden.
                        isReload = true;
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                        view.reload();
                        error_container.setVisibility(View.GONE);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // A null view from the provider leaves the container as it was and hidden.
                if (errorView != null) {
                    error_container.removeAllViews();
                    error_container.setVisibility(View.VISIBLE);
                    error_container.addView(errorView);
                }
            } else {
                // Falls back to the built-in error layout inside the container; if no such layout
                // exists, nothing is shown.
                View errorView = error_container.findViewById(R.id.error_layout);
                if (errorView != null) {
                    error_container.setVisibility(View.VISIBLE);
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            isReload = true;
                            ((View) view.getParent()).setVisibility(View.VISIBLE);
                            view.reload();
                            error_container.setVisibility(View.GONE);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // Order matters: the retry check shows the parent first, then the error check may hide
            // it again. For example, if a retry fails, onReceivedError sets isError, so the parent
            // ends up GONE with the error view showing. If the retry succeeds, the parent stays
            // VISIBLE.
            if (isReload) {
                ((View) view.getParent()).setVisibility(View.VISIBLE);
                isReload = false;
            }
            if (isError) {
                ((View) view.getParent()).setVisibility(View.GONE);
                isError = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Turns automatic image loading on once the page has finished, if it was off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appends a script tag that loads a debug console and creates it once the script has
        // loaded; this runs only when WebEvent asks for it.
        if (WebEvent.getInstance().isOpenVConsole()) {
            String script = "var newscript = document.createElement(\"script\");";
            script += "newscript.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\";";
            script += "document.body.appendChild(newscript);";
            script += "newscript.onload=function(){var vConsole = new VConsole();};";
            // evaluateJavascript exists from API 19 on, and its result is ignored here. Older
            // versions run the same script through a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                view.loadUrl("javascript:" + script);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on any SSL certificate error, so such pages are never shown.
        handler.cancel();
    }
}
