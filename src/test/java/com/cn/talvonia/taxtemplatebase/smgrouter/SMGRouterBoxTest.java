/*
 * Calls SMGRouterBox.onAction with a router type, a path and a request code on a host activity
 * from Shown.host(). It then reads the next started activity's class, its url extra and the
 * pending enter animation. Paths carry the page url percent-encoded in a url parameter, plus an
 * optional entertype that picks the transition. The box is one shared instance from its companion
 * object. The second test checks the false answer when no type or route matches, and the result
 * callback. The third runs NormalSchemeFilterActivity on smgactivity deep links.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICheckAppExist;
import com.talvonia.smgrouter.R;
import com.talvonia.smgrouter.activity.NormalSchemeFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMGRouterBox's interceptors and SMGRouterManager turn a type and a path into a screen,
 * with its transition and extras; NormalSchemeFilterActivity opens deep links.
 */
@RunWith(RobolectricTestRunner.class)
public class SMGRouterBoxTest {

    /**
     * The percent-encoded form of the url; the routes must decode it, and assertOpened expects the
     * decoded form.
     */
    static final String PAGE = "https%3A%2F%2Fetax.example%2Fb";
    static final SMGRouterBox box = SMGRouterBox.Companion.getInstance();

    /** The web page the host opened last, with the transition it was opened with. */
    static void assertOpened(Activity host, String url, int enterAnim) {
        // Reads and removes the newest started activity, so each call of this helper checks the
        // next opening.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TaxWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals(enterAnim, shadowOf(host).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void eachRouterTypeOpensItsScreen() {
        Activity host = Shown.host();
        // entertype=fade opens with fade_in, and the url parameter arrives decoded.
        assertEquals(true, box.onAction(host, "SMGScanRouter", "/common/smgwebview?url=" + PAGE + "&entertype=fade", -1));
        assertOpened(host, "https://etax.example/b", R.anim.fade_in);
        // SMGPushRouter takes a full web address and keeps its whole query, entertype included, in
        // the url; popup gives popup_enter.
        assertEquals(true, box.onAction(host, "SMGPushRouter", "https://etax.example/c?entertype=popup", -1));
        assertOpened(host, "https://etax.example/c?entertype=popup", R.anim.popup_enter);
        // left gives slide_in_left; with no entertype, as in the next call, the transition is
        // slide_in_right.
        assertEquals(true, box.onAction(host, "SMGLocalRouter", "smgactivity:///common/smgwebview?url=" + PAGE + "&entertype=left", -1));
        assertOpened(host, "https://etax.example/b", R.anim.slide_in_left);
        assertEquals(true, box.onAction(host, "SMGDynamicRouter", "smgactivity:///common/smgwebview?url=" + PAGE, -1));
        assertOpened(host, "https://etax.example/b", R.anim.slide_in_right);
        // A page's route opens its screen once, with or without a result to wait for.
        assertEquals(Unit.INSTANCE, box.onAction(host, "SMGJSRouter", "https://etax.example/e", -1));
        assertOpened(host, "https://etax.example/e", R.anim.slide_in_right);
        // Only one activity was started, so the queue is empty again.
        assertNull(shadowOf(host).getNextStartedActivity());
        // With request code 9009 it starts for result and keeps the url as given.
        assertEquals(Unit.INSTANCE, box.onAction(host, "SMGJSRouter", "https://etax.example/d?entertype=bottom", 9009));
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9009, forResult.requestCode);
        assertEquals("https://etax.example/d?entertype=bottom", forResult.intent.getStringExtra("url"));
        // SMGServiceRouter returns the service found at the path, here a JSICheckAppExist.
        assertTrue(box.onAction(host, "SMGServiceRouter", "/commonService/checkApp", -1) instanceof JSICheckAppExist);
    }

    @Test
    public void nothingFoundGivesFalseAndTheOpenedScreensResultReachesItsCallback() {
        Activity host = Shown.host();
        // An empty type, or a service path with no route, gives false.
        assertEquals(false, box.onAction(host, "", "/commonService/checkApp", -1));
        assertEquals(false, box.onAction(host, "SMGServiceRouter", "/no/such/page", -1));

        // An AppBaseActivity host, so the result of the screen it opens can be routed to the
        // callback passed in.
        AppBaseActivity screen = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        int[] got = new int[2];
        // got records the request code and result code the callback receives.
        box.onAction(screen, "SMGJSRouter", "smgactivity:///common/smgwebview?url=" + PAGE, 9009, null, (requestCode, resultCode, data) -> {
            got[0] = requestCode;
            got[1] = resultCode;
        });
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        // receiveResult finds the request by its intent; 9009 and RESULT_OK must reach the
        // callback.
        shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertEquals(9009, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
    }

    @Test
    public void deepLinkOpensItsScreenAndCloses() {
        // The title parameter is percent-encoded UTF-8 and must arrive decoded in the title extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smgactivity:///common/smgwebview?url=" + PAGE + "&title=%E5%8A%9E%E7%A8%8E"));
        // The manifest's intent filter must resolve this link to the filter activity.
        assertEquals(NormalSchemeFilterActivity.class.getName(), Shown.host().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        NormalSchemeFilterActivity filter = Robolectric.buildActivity(NormalSchemeFilterActivity.class, link).setup().get();
        Intent opened = shadowOf(filter).getNextStartedActivity();
        assertEquals(TaxWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://etax.example/b", opened.getStringExtra("url"));
        assertEquals("办税", opened.getStringExtra("title"));
        // The filter activity finishes once it has started the screen.
        assertTrue(filter.isFinishing());

        // An unknown path, and a link with no path at all, start nothing but still finish.
        for (String nowhere : new String[]{"smgactivity:///no/such/page", "smgactivity://"}) {
            NormalSchemeFilterActivity lost = Robolectric.buildActivity(NormalSchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(nowhere))).setup().get();
            assertNull(shadowOf(lost).getNextStartedActivity());
            assertTrue(lost.isFinishing());
        }
    }
}
