/*
 * Runs the scan round trip on a TaxWebActivity built by JSBridgeTest.page(). scan() sends a
 * scanCode request over the bridge and takes the ACTION_SCAN intent the page starts for result. It
 * builds ScanActivity from a copy of that intent, then either types a code and clicks or presses
 * back. Last, it hands the scanner's result code and intent back to the page. One test checks that
 * a plain code opens the scan result page instead of answering the page. The other checks that a
 * web address is answered to the page and that a cancelled scan sends nothing new.
 */
package com.cn.talvonia.taxtemplatebase.scan;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvonia.bundle.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;

import static com.cn.talvonia.taxtemplatebase.webview.js.JSBridgeTest.answer;
import static com.cn.talvonia.taxtemplatebase.webview.js.JSBridgeTest.exec;
import static com.cn.talvonia.taxtemplatebase.webview.js.JSBridgeTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page asks for a scan; the scanner's answer goes to the scan interceptors the start
 * registered (a code that is not a web address opens the scan result page), or to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Starts a scan from the page, reads code on the scanner's screen and hands its answer back. */
    static void scan(TaxWebActivity page, String resultType, String code) {
        exec(page, "cb-scan", "scanCode", "{\"resultType\":\"" + resultType + "\",\"tips\":\"对准二维码\"}");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanResultManager.ACTION_SCAN, request.intent.getAction());
        // Clears the queue so a later getNextStartedActivity sees only what the answer starts, not
        // the scan request.
        shadowOf(page).clearNextStartedActivities();
        // new Intent(intent) copies the request, so the scanner works on its own intent while the
        // original still matches the result below.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, new Intent(request.intent)).setup().get();
        // The scanner's layout is read by position: child 1 is used as the code field and child 2
        // as the button that submits it.
        ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // A null code means the user cancels with back.
        if (code == null) {
            scanner.onBackPressed();
        } else {
            ((EditText) screen.getChildAt(1)).setText(code);
            screen.getChildAt(2).performClick();
        }
        assertTrue(scanner.isFinishing());
        // Passes on whatever result code and intent the scanner set when it finished.
        shadowOf(page).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedCodeOpensTheScanResultPage() throws Exception {
        TaxWebActivity page = page();
        scan(page, "scanIptAndsendToWeb", "A1B2");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TaxWebActivity.class.getName(), opened.getComponent().getClassName());
        // The url opened is the scan result manager's base url with the code appended.
        assertEquals(cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager.getUrl() + "A1B2", opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("isAutoFillTitle", false));
        // Nothing was sent to the page, so no script has been evaluated.
        assertNull(answer(page));
    }

    @Test
    public void webAddressNoInterceptorTakesGoesToThePageAndCancelGivesNothing() throws Exception {
        TaxWebActivity page = page();
        scan(page, "scanIptAndsendToWeb", "https://etax.example/login?uuid=1");
        assertNull(shadowOf(page).getNextStartedActivity());
        // The address comes back unchanged as the argument, under cb-scan.
        assertEquals("https://etax.example/login?uuid=1", answer(page).getString("argument"));
        assertEquals("cb-scan", answer(page).getString("callbackId"));

        // A cancelled scan leaves the first scan's answer as the last script, so nothing new
        // reached the page.
        scan(page, "sendToWeb", null);
        assertEquals("https://etax.example/login?uuid=1", answer(page).getString("argument"));
    }
}
