/*
 * Starts TaxWebActivity with the "url" and "title" extras, then calls the page's WebView callbacks
 * by hand through Robolectric's ShadowWebView. This checks the title bar, the progress bar, the
 * error screen, the file chooser and back handling. A second test gives UrlSchemeAnalyzer a
 * custom-scheme link and reads the intent it starts. Each test builds its own activity, so no
 * state passes between them.
 */
package cn.com.talvonia.servyouzhuhai.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.tools.UrlSchemeAnalyzer;

import com.app.baseframework.R;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.web.x5web.X5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's web page, started with the extras its callers pass (PushUtil, AgreementUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class TaxWebActivityTest {

    /**
     * The shadow's last loaded URL must equal this string exactly, so the activity has to load the
     * extra unchanged.
     */
    static final String URL = "https://etax.example/app/message.html";

    /** The system view inside the page's X5 WebView. */
    static WebView pageView(X5WebActivity activity) {
        // The web util holds an X5 WebView; getView returns the Android WebView under it, which is
        // the view Robolectric shadows and whose clients and history the test reads.
        return activity.getWebUtil().getWebView().getView();
    }

    @Test
    public void pageLoadsWithTitleProgressErrorViewFileChooserAndBack() {
        Intent intent = new Intent().putExtra("url", URL).putExtra("title", "消息详情");
        TaxWebActivity activity = Robolectric.buildActivity(TaxWebActivity.class, intent).setup().get();
        WebView view = pageView(activity);
        ShadowWebView page = shadowOf(view);
        assertEquals(URL, page.getLastLoadedUrl());
        assertEquals("消息详情", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());

        // No real page runs under Robolectric, so progress, title and error events are sent
        // straight to the clients the activity installed. Progress 40 shows the bar with value 40,
        // and 100 hides it.
        WebChromeClient chrome = page.getWebChromeClient();
        LineProgressView progress = activity.findViewById(R.id.web_progress);
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getValue());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // A title from the page must not replace the title passed in the extras.
        chrome.onReceivedTitle(view, "Page title");
        assertEquals("消息详情", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());

        // After an error the error container shows and the WebView's parent is hidden. Tapping
        // error_layout reloads once and swaps the two back.
        page.getWebViewClient().onReceivedError(view, -2, "offline", URL);
        View errorContainer = activity.findViewById(R.id.error_container);
        assertEquals(View.VISIBLE, errorContainer.getVisibility());
        assertEquals(View.GONE, ((View) view.getParent()).getVisibility());
        activity.findViewById(R.id.error_layout).performClick();
        assertEquals(1, page.getReloadInvocations());
        assertEquals(View.GONE, errorContainer.getVisibility());
        assertEquals(View.VISIBLE, ((View) view.getParent()).getVisibility());

        // A one-element array lets the callback lambda store the Uris it is handed.
        Uri[][] chosen = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(view, uris -> chosen[0] = uris, null));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/file/7");
        // The chooser's result goes back to the activity, which must hand the picked Uri to the
        // callback as a one-element array.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // With two history entries, the first back press goes back inside the page and the
        // activity stays open. The second press finds nothing earlier and finishes the activity.
        page.pushEntryToHistory(URL);
        page.pushEntryToHistory(URL + "#detail");
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkAnalyzerHandsACustomSchemeLinkOnWithItsValuesAsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent's data has the scheme in lower case while the query keeps its case
        // ("AbC123"), so only the scheme is changed.
        UrlSchemeAnalyzer.Companion.analyzerUrl(activity, "GdTaxService://open?token=AbC123", "办税");
        assertEquals(Uri.parse("gdtaxservice://open?token=AbC123"), shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }
}
