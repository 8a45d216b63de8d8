/*
 * Attaches the web-tab fragment to a bare FragmentActivity, then reads the loaded url and the
 * settings back from its WebView and that view's shadow.
 */
package cn.com.talvonia.servyouzhuhai.fragment.web;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web tab's page outside a web screen: it loads its own url, uncached, in one column.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxWebFragmentTest {

    @Test
    public void tabPageLoadsItsUrlWithItsSettings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaxWebFragment fragment = TaxWebFragment.Companion.newInstance("https://etax.example/tab");
        // commitNow runs the transaction synchronously, so the fragment's view and webUtil already
        // exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView view = fragment.webUtil.getWebView().getView();
        // The shadow records the last url passed to loadUrl, so this passes only if the fragment
        // loaded its argument while it was being created.
        assertEquals("https://etax.example/tab", shadowOf(view).getLastLoadedUrl());
        WebSettings settings = view.getSettings();
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, settings.getLayoutAlgorithm());
        assertTrue(settings.getJavaScriptEnabled());
    }
}
