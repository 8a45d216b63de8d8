/*
 * Abstract activity that hosts a WebX5Fragment and hands it the launch extras. It forwards the
 * content-listener callbacks and helper calls to the fragment. The activity also handles results
 * coming back: the web util first, then the preview result code, which fires a JavaScript event,
 * and then file-chooser picks, which are delivered to whichever upload callback is pending. Back
 * presses walk the web history before closing, and app-view launches use a bottom push animation
 * on entry and exit.
 */
package com.app.baseframework.web.x5web;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.util.statusbar.StatusBarUtil;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public abstract class X5WebActivity extends BaseActivity implements IHandleX5WebContentListener {
    /**
     * Request code for file-chooser results. Of the two pending callbacks below, onActivityResult
     * answers the array one if set, otherwise the single one, and then clears it.
     */
    static final int FILE_CHOOSER_RESULT_CODE = 10090;
    private WebX5Fragment webFragment;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    public static final String Key_Title = "title";
    public static final String Key_ScreenOrientation = "screenOrientation";
    public static final String Key_Url = "url";
    public static final String Key_ChooseJson = "chooseJson";
    public static final String Key_IsAppView = "isAppView";
    public static final String Key_InputMode = "inputmode";
    public static final String Key_IsAutoFillTitle = "isAutoFillTitle";


    public static final String Key_IsAppViewTitleScroll = "isAppViewTitleScroll";


    public static final int WebActivity_Result_Code_One = 4097;

    /**
     * onActivityResult forwards to this field only when it is non-null. getWebUtil and callJsFun
     * use the fragment's util instead.
     */
    public X5WebUtil webUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the app-view entry animation applies to this
        // launch.
        loadPushAnim();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        FrameLayout layout = findViewById(R.id.webFramelayout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        webFragment = new WebX5Fragment();
        Bundle bundle = new Bundle();
        Bundle b = getIntent().getExtras();

        // Launch extras are copied into the fragment's arguments, and missing booleans become
        // false. App views, and pages with an empty title, get a transparent light status bar, and
        // the layout stops fitting system windows so content draws beneath it.
        if (b != null) {
            bundle.putString(Key_Title, b.getString(Key_Title));
            bundle.putString(Key_ScreenOrientation, b.getString(Key_ScreenOrientation));
            bundle.putString(Key_Url, b.getString(Key_Url));
            bundle.putString(Key_ChooseJson, b.getString(Key_ChooseJson));
            bundle.putBoolean(Key_IsAppView, b.getBoolean(Key_IsAppView));
            bundle.putBoolean(Key_IsAppViewTitleScroll, b.getBoolean(Key_IsAppViewTitleScroll));
            bundle.putBoolean(Key_InputMode, b.getBoolean(Key_InputMode));
            bundle.putBoolean(Key_IsAutoFillTitle, b.getBoolean(Key_IsAutoFillTitle, false));
            if (b.getBoolean(Key_IsAppView, false)) {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setLightMode(this);
                layout.setFitsSystemWindows(false);
            } else if (StringUtil.isEmpty(b.getString(Key_Title))) {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setLightMode(this);
                layout.setFitsSystemWindows(false);
            }
        }

        webFragment.setArguments(bundle);
        transaction.replace(R.id.webFramelayout, webFragment);
        // Allows the commit even if state has already been saved. A new fragment is created on
        // every onCreate.
        transaction.commitAllowingStateLoss();
    }


    /**
     * webFragment is assigned in onCreate, so this method and every forwarding method below need
     * onCreate to have run first.
     */
    public X5WebUtil getWebUtil() {
        return webFragment.webUtil;
    }


    protected void setTitleBar(String title) {
        webFragment.setTitleBar(title);
    }

    protected void setAppBar() {
        webFragment.setAppBar();
    }

    protected void setAppBar(String title) {
        webFragment.setAppBar(title);
    }

    protected void setAppBar(String title, boolean showTime) {
        webFragment.setAppBar(title, showTime);
    }

    protected void configureWebSetting(WebSettings settings) {
        webFragment.configureWebSetting(settings);
    }


    abstract protected void loadUrl(X5WebView webView);

    protected boolean loadUrl(WebView view, String url) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order matters: the util sees the result first, then super, then the preview code check,
        // then the file-chooser handling.
        if (webUtil != null) {
            webUtil.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 65537 is the code set by the saveDataForPreview action. The saved payload, or "" when
        // absent, is sent to the page's RegisertedJSTypePreviewBack event with a no-op callback.
        if (resultCode == 65537) {
            callJsFun("RegisertedJSTypePreviewBack", data != null && data.getExtras() != null ? data.getExtras().getString("saveDataForPreview") : "", new ICallJsCallBack() {
                @Override
                public void jsCallBack(String callData) {

                }
            });
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL)
                return;
            // Null when the pick was cancelled or returned no intent.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }

        }
    }

    @TargetApi(16)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {

        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;

        // Multiple picks arrive as ClipData items, and a single pick arrives as the data string.
        // When the result is not OK, or nothing was picked, results stays null and null is
        // delivered.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared after delivery so that the same callback is never answered twice.
        mUploadCallbackAboveL = null;

        return;
    }

    protected void onReload() {
        webFragment.onReload();
    }


    @Override
    public void onChangeTitleBarHidden(boolean isHidden) {
        webFragment.onChangeTitleBarHidden(isHidden);
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean isHidden) {
        webFragment.onChangeBubbleHeaderHidden(isHidden);
    }

    @Override
    public void onChangeBubbleType(int bubbleType) {
        webFragment.onChangeBubbleType(bubbleType);
    }

    @Override
    public void onAutoChangeTitleContent(String str) {
        webFragment.onAutoChangeTitleContent(str);
    }


    @Override
    public void onChangeTitleContent(String str) {
        webFragment.onChangeTitleContent(str);
    }

    @Override
    public boolean onProgressChange(View progressView, WebView view, int newProgress) {
        return webFragment.onProgressChange(progressView, view, newProgress);
    }

    @Override
    public void onShowWaitingView(boolean isShow) {
        webFragment.onShowWaitingView(isShow);
    }

    @Override
    public void onShowRightBtn(boolean isShow) {
        webFragment.onShowRightBtn(isShow);
    }


    @Override
    public boolean isAddDefaultMoreBtn() {
        return webFragment.isAddDefaultMoreBtn();
    }

    @Override
    public void onChangeMoreHeaderShow(boolean isHidden) {
        webFragment.onChangeMoreHeaderShow(isHidden);
    }

    protected void setProgressIsShow(boolean isShow) {
        webFragment.setProgressIsShow(isShow);
    }

    public void callJsFun(String eventName, String data, ICallJsCallBack iCallJsCallBack) {
        webFragment.webUtil.callJsFun(eventName, data, iCallJsCallBack);
    }

    /**
     * Subclass hook: returning true consumes a back press that would otherwise go back in the web
     * history.
     */
    public boolean onWebGoBackEvent() {
        return false;
    }

    /**
     * Subclass hook: returning true consumes a back press that would otherwise close the activity.
     */
    public boolean onBackEvent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Web history is tried first, and the activity closes only when the page cannot go back.
        if (webFragment.webUtil.getWebView().canGoBack()) {
            if (onWebGoBackEvent()) {
                return;
            }
            webFragment.webUtil.getWebView().goBack();
        } else {
            if (onBackEvent()) {
                return;
            }
            TransitionHandler.obtain().setupExitDefaultAnimation(this);
            super.onBackPressed();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the overridden transition applies to the exit of an app
        // view.
        loadPushAnim();
    }

    protected void loadPushAnim() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.getBoolean(Key_IsAppView, false)) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

}
