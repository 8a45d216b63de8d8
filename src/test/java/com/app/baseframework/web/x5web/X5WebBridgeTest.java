/*
 * Checks X5WebActivity through X5WebNewActivity, reaching the WebView behind the X5 view through
 * getView() and its ShadowWebView. open() starts the activity at a fixed https url. exec() calls
 * the SMGNative bridge and idles the main looper so posted work runs. lastScript() returns the
 * last JavaScript evaluated, which is how answers reach the page as SMGNativeReceive(...) calls.
 * X5WebEvent holds one request-type listener for the whole process; one test sets it to
 * X5JSIManager, and @After sets it back to null. EchoJSI is registered with ARouter under
 * /commonService/echo and answers the type echo.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baseframework.R;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The X5 page's title rules and its bridge: the page's requests, the answers sent back, the
 * results of the screens a request opens, and a routed JS handler.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebBridgeTest {

    /** A routed handler as the JSI* are: answers at once, and later with the result it waits for. */
    public static class EchoJSI extends AbsJSInterceptor {
        @Override
        public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
            // The return value is sent at once as the argument of the answer to callbackId, so
            // data "hi" comes back as "echo:hi".
            return "echo:" + data;
        }

        @Override
        protected String returnType() {
            // The type string that later answers from this handler carry.
            return "echo";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
            // Answers a fixed callback id, so the test can tell this later message apart; request
            // code 3 gives "result 3".
            callback.callback("cb-later", returnType(), "result " + requestCode);
        }
    }

    @After
    public void clearListener() {
        // The listener lives in the X5WebEvent singleton, so without this reset a test that set it
        // would change how later tests in the same JVM route requests.
        X5WebEvent.getInstance().setHandleRequestTypeListener(null);
    }

    static X5WebActivity open(Intent intent) {
        // putExtra adds the url onto the caller's Intent itself, next to whatever extras it
        // already carries.
        return Robolectric.buildActivity(X5WebNewActivity.class, intent.putExtra("url", "https://etax.example/a")).setup().get();
    }

    static void exec(X5WebActivity activity, String callbackId, String type, String data) {
        // The bridge object was added under SMGNative to the WebView that getView() returns.
        ShadowWebView page = shadowOf(activity.getWebUtil().getWebView().getView());
        ((X5JavaScriptInterface) page.getJavascriptInterface("SMGNative")).exec(callbackId, type, data, "", "");
        // Without idle, nothing the bridge posted to the main looper would have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastScript(X5WebActivity activity) {
        // Null when nothing has been evaluated on this view.
        return shadowOf(activity.getWebUtil().getWebView().getView()).getLastEvaluatedJavascript();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.web_title)).getText().toString();
    }

    @Test
    public void titleBarFollowsTitleAutoFillAndAppView() {
        // isAutoFillTitle shows the title bar, and a title received from the page replaces the
        // title text.
        X5WebActivity auto = open(new Intent().putExtra("isAutoFillTitle", true));
        WebView view = auto.getWebUtil().getWebView().getView();
        assertEquals(View.VISIBLE, auto.findViewById(R.id.web_title_bar).getVisibility());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Scanned page");
        assertEquals("Scanned page", title(auto));

        // With neither title nor auto fill, the bar is hidden; isAppView hides it even when a
        // title is given.
        assertEquals(View.GONE, open(new Intent()).findViewById(R.id.web_title_bar).getVisibility());
        assertEquals(View.GONE, open(new Intent().putExtra("title", "T").putExtra("isAppView", true)).findViewById(R.id.web_title_bar).getVisibility());
    }

    @Test
    public void bridgeAnswersThePageAndSendsBackWhatOpenedScreensGive() {
        X5WebActivity activity = open(new Intent().putExtra("title", "T"));
        exec(activity, "cb1", "navBarTitle", "{\"data\":\"New title\"}");
        assertEquals("New title", title(activity));
        // waittingView with data "1" shows web_waiting.
        exec(activity, "cb2", "waittingView", "{\"data\":\"1\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_waiting).getVisibility());

        exec(activity, "cb3", "noSuchType", "{}");
        // An unknown type gets an error answer with code 1002 under its own callbackId; the script
        // is also passed as the assert message so a failure prints it.
        assertTrue(lastScript(activity), lastScript(activity).matches("SMGNativeReceive\\(.*\"callbackId\":\"cb3\".*\"code\":\"1002\".*\\)"));

        // photo with data "0" opens the gallery for result with Photo.REQUEST_CODE; the answer to
        // cb4 carries the file Uri's path, not the whole Uri.
        exec(activity, "cb4", "photo", "{\"data\":\"0\"}");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Photo.REQUEST_CODE, gallery.requestCode);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/p.jpg")));
        assertTrue(lastScript(activity), lastScript(activity).contains("\"callbackId\":\"cb4\",\"type\":\"photo\",\"argument\":\"/sdcard/p.jpg\""));

        Intent preview = new Intent().putExtra("saveDataForPreview", "draft");
        // Request code 1 with result code 65537 and a saveDataForPreview extra makes a
        // RegisertedJSTypePreviewBack message carrying that string.
        activity.onActivityResult(1, 65537, preview);
        assertTrue(lastScript(activity), lastScript(activity).contains("\"type\":\"RegisertedJSTypePreviewBack\",\"argument\":\"draft\""));
    }

    @Test
    public void openViewAndNavBarOpenWebAndAppPagesOnly() {
        // Also resets the shared listener here, so the built-in openView and navBar handling runs
        // whatever earlier tests left behind.
        X5WebEvent.getInstance().setHandleRequestTypeListener(null);
        X5WebActivity activity = open(new Intent().putExtra("title", "T"));
        ShadowActivity shadow = shadowOf(activity);
        exec(activity, "cb1", "openView", "{\"url\":\"file:///sdcard/notice.html\"}");
        exec(activity, "cb2", "openAppView", "{\"url\":\"file:///sdcard/notice.html\"}");
        exec(activity, "cb3", "navBar", "{\"url\":\"file:///sdcard/notice.html\",\"title\":\"N\"}");
        // A file url outside the app assets is refused by openView, openAppView and navBar alike:
        // none of the three starts an activity.
        assertNull(shadow.getNextStartedActivity());

        // An app asset url opens with isAppView true, which hides the title bar, as the first test
        // shows.
        exec(activity, "cb4", "openAppView", "{\"url\":\"file:///android_asset/apps/guide.html\"}");
        Intent opened = shadow.getNextStartedActivity();
        assertEquals("file:///android_asset/apps/guide.html", opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("isAppView", false));
        exec(activity, "cb5", "navBar", "{\"url\":\"https://etax.example/b\",\"title\":\"B\"}");
        assertEquals("https://etax.example/b", shadow.getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void quickCallsKeepTheirOwnDataAndABadCountClosesNothing() {
        X5WebActivity activity = open(new Intent().putExtra("title", "T"));
        X5JavaScriptInterface bridge = (X5JavaScriptInterface) shadowOf(activity.getWebUtil().getWebView().getView()).getJavascriptInterface("SMGNative");
        // Both calls are queued before idle; each screen they open must get the url from its own
        // data.
        bridge.exec("cb1", "openAppView", "{\"data\":\"https://etax.example/1\"}", "", "");
        bridge.exec("cb2", "openAppView", "{\"data\":\"https://etax.example/2\"}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // The shadow returns started activities newest first.
        assertEquals("https://etax.example/2", shadow.getNextStartedActivity().getStringExtra("url")); // latest first
        assertEquals("https://etax.example/1", shadow.getNextStartedActivity().getStringExtra("url"));

        // closeMultView with an empty count must not finish the page.
        exec(activity, "cb3", "closeMultView", "{\"data\":\"\"}");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void routedHandlerAnswersAndGetsTheResultItWaitsFor() {
        // ARouter is initialised before routes are added; the group maps /commonService/echo to
        // EchoJSI as a PROVIDER route.
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/commonService/echo",
                RouteMeta.build(RouteType.PROVIDER, EchoJSI.class, "/commonService/echo", "commonService", -1, Integer.MIN_VALUE)));
        // With X5JSIManager as the listener, the type echo reaches EchoJSI.
        X5WebEvent.getInstance().setHandleRequestTypeListener(X5JSIManager.getInstance());
        X5WebActivity activity = open(new Intent().putExtra("title", "T"));

        // The data "hi" is passed as raw text, not as JSON.
        exec(activity, "cb1", "echo", "hi");
        assertTrue(lastScript(activity), lastScript(activity).contains("\"callbackId\":\"cb1\",\"type\":\"echo\",\"argument\":\"echo:hi\""));
        // An activity result with request code 3 reaches EchoJSI's onActivityResult, whose answer
        // is then the last script.
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        assertTrue(lastScript(activity), lastScript(activity).contains("\"callbackId\":\"cb-later\",\"type\":\"echo\",\"argument\":\"result 3\""));

        // Built-in types such as navBarTitle still work while the routing listener is set.
        exec(activity, "cb2", "navBarTitle", "{\"data\":\"Still built in\"}");
        assertEquals("Still built in", title(activity));
    }
}
