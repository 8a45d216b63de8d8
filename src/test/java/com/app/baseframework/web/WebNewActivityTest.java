/*
 * Drives WebNewActivity through Robolectric. Each test builds it from an Intent with a url extra
 * and, in the first test, a title extra. It then reaches the system WebView through webUtil and
 * its ShadowWebView to fire client callbacks, call the JavaScript bridge and read back loads,
 * reloads and history moves. The first test walks one activity through load, error, file chooser
 * and back presses in that order. The second checks two bridge calls queued before the main looper
 * runs. The third builds CustomWebChromeClient directly, with no activity of its own.
 */
package com.app.baseframework.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.view.customview.LineProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system-WebView screen as the "my apps" grid opens it (url and title).
 */
@RunWith(RobolectricTestRunner.class)
public class WebNewActivityTest {

    @Test
    public void pageLoadsWithTitleErrorViewFileChooserAndBack() {
        Intent intent = new Intent().putExtra("url", "file:///android_asset/apps/tax.html").putExtra("title", "办税");
        WebNewActivity activity = Robolectric.buildActivity(WebNewActivity.class, intent).setup().get();
        WebView view = activity.webUtil.getWebView();
        ShadowWebView page = shadowOf(view);
        // setup() runs onCreate, so the url from the extra must already be loaded before any
        // callback is fired.
        assertEquals("file:///android_asset/apps/tax.html", page.getLastLoadedUrl());
        assertEquals("办税", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());

        // The failing url passed is the one just loaded; the check that follows is only that
        // onReceivedError shows error_container.
        page.getWebViewClient().onReceivedError(view, -2, "offline", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_container).getVisibility());
        // getReloadInvocations counts WebView.reload calls, so a count of one means a single click
        // on error_layout reloads once.
        activity.findViewById(R.id.error_layout).performClick();
        assertEquals(1, page.getReloadInvocations());

        WebChromeClient chrome = page.getWebChromeClient();
        // One-element arrays let the lambdas store the value they receive, since a lambda may only
        // capture effectively final locals; null means that callback was never called.
        Uri[][] first = new Uri[1][];
        Uri[][] second = new Uri[1][];
        chrome.onShowFileChooser(view, uris -> first[0] = uris, null);
        chrome.onShowFileChooser(view, uris -> second[0] = uris, null);
        // Opening a second chooser while the first is unanswered must not call the first callback.
        assertNull(first[0]);
        ShadowActivity shadow = shadowOf(activity);
        // Pops the intent started for the first chooser, so the next one read belongs to the
        // second request.
        shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        Uri file = Uri.parse("content://media/external/file/9");
        // receiveResult matches the request by its intent, and the picked content Uri must come
        // back to the second callback only, as a one-element array.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, second[0]);

        // Two history entries let the WebView go back, so the first back press goes back in the
        // page instead of closing it.
        page.pushEntryToHistory("a");
        page.pushEntryToHistory("b");
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        // After that one goBack the shadow can no longer go back, so this press finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickBridgeCallsKeepTheirOwnData() {
        WebNewActivity activity = Robolectric.buildActivity(WebNewActivity.class, new Intent().putExtra("url", "https://etax.example/a")).setup().get();
        // SMGNative is the name under which the activity added its JavaScriptInterface to the
        // WebView.
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(activity.webUtil.getWebView()).getJavascriptInterface("SMGNative");
        bridge.exec("cb1", "openAppView", "{\"data\":\"https://etax.example/1\"}", "", "");
        bridge.exec("cb2", "openAppView", "{\"data\":\"https://etax.example/2\"}", "", "");
        // Both exec calls post their work before either runs; idle then runs them in order.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow hands out started activities newest first, so url 2 comes before url 1; each
        // call opened its own url rather than both using the last data.
        assertEquals("https://etax.example/2", shadowOf(activity).getNextStartedActivity().getStringExtra("url")); // latest first
        assertEquals("https://etax.example/1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void videoGetsALoadingViewFromTheClientMadeWithoutAContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the progress view carries a Context; the other arguments are null or false, and
        // getVideoLoadingProgressView must still return a view.
        CustomWebChromeClient chrome = new CustomWebChromeClient(new LineProgressView(activity), null, false, null);
        assertNotNull(chrome.getVideoLoadingProgressView());
    }
}
