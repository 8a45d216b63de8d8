/*
 * Runs a TaxWebActivity through its SMGNative bridge and reads the answers from the last evaluated
 * script. page() builds the activity with a fixed url and title, and exec() calls the bridge and
 * idles the main looper. answer() parses the JSON inside the last script, and argument() calls
 * exec, checks callbackId and type, and returns argument. ScanTest imports page, exec and answer,
 * so their signatures are shared. The tests cover routed handlers, built-in cases, error answers,
 * notifications, a failed network request and picture handling, and one also drives the system
 * WebView bridge of WebNewActivity.
 */
package com.cn.talvonia.taxtemplatebase.webview.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.net.crypt.Base64;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINetRequest;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIScanCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page of the app asks through exec(type, data); the routed JS handlers, loaded at start,
 * or the bridge's own cases answer it.
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    public static TaxWebActivity page() {
        return Robolectric.buildActivity(TaxWebActivity.class, new Intent().putExtra("url", "https://etax.example/a").putExtra("title", "T")).setup().get();
    }

    public static void exec(X5WebActivity page, String callbackId, String type, String data) {
        X5JavaScriptInterface bridge = (X5JavaScriptInterface) shadowOf(page.getWebUtil().getWebView().getView()).getJavascriptInterface("SMGNative");
        bridge.exec(callbackId, type, data, "", "");
        // The bridge posts its work to the main looper; idle runs it so the answer is already
        // evaluated when exec returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message sent to the page, or null. */
    public static JSONObject answer(X5WebActivity page) throws Exception {
        String script = shadowOf(page.getWebUtil().getWebView().getView()).getLastEvaluatedJavascript();
        // Takes the text between the first "(" and the last ")", so the JSON itself may hold
        // parentheses: SMGNativeReceive({...}) yields {...}.
        return script == null ? null : new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    static String argument(X5WebActivity page, String callbackId, String type, String data) throws Exception {
        exec(page, callbackId, type, data);
        JSONObject answer = answer(page);
        // Fails when the last script is an older answer, for example when this handler answers
        // later.
        assertEquals(callbackId, answer.getString("callbackId"));
        assertEquals(type, answer.getString("type"));
        return answer.getString("argument");
    }

    @Test
    public void routedHandlersAnswerThePage() throws Exception {
        // The handlers are in place before any page is built; scanCode maps to JSIScanCode.
        assertTrue(X5JSIManager.getInstance().getInterceptor("scanCode") instanceof JSIScanCode);
        TaxWebActivity page = page();
        // Saving answers an empty argument; the value is read back by key, and after
        // nativeClearCache the same read gives an empty string.
        assertEquals("", argument(page, "cb1", "nativeSaveData", "{\"key\":\"draft\",\"value\":\"42\"}"));
        assertEquals("42", argument(page, "cb2", "nativeGetData", "{\"data\":\"draft\"}"));
        assertEquals("", argument(page, "cb3", "nativeClearCache", "{}"));
        assertEquals("", argument(page, "cb4", "nativeGetData", "{\"data\":\"draft\"}"));
        // With data "dpi", the status bar height comes back as digits only.
        assertTrue(argument(page, "cb5", "getStatusBarHeight", "{\"data\":\"dpi\"}").matches("\\d+"));
        // checkApp answers "1" for the app's own package and "0" for a package that is not
        // installed.
        assertEquals("1", argument(page, "cb6", "checkApp", "{\"PackageScheme\":\"" + page.getPackageName() + "\"}"));
        assertEquals("0", argument(page, "cb7", "checkApp", "{\"PackageScheme\":\"no.such.app\"}"));
        // The version answer is a JSON string holding appId, versionName and platform.
        JSONObject version = new JSONObject(argument(page, "cb8", "nativeGetAppVersion", "{}"));
        assertEquals(page.getPackageName(), version.getString("appId"));
        assertEquals("1.0.0", version.getString("versionName"));
        assertEquals("Android", version.getString("platform"));
    }

    @Test
    public void builtInCasesUnknownTypesAndLaterAnswers() throws Exception {
        TaxWebActivity page = page();
        exec(page, "cb1", "navBarTitle", "{\"data\":\"新标题\"}");
        assertEquals("新标题", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        // navBarTitle changes the title but sends no answer, so no script has been evaluated yet.
        assertNull(answer(page));

        exec(page, "cb2", "noSuchType", "{}");
        // An unknown type is answered with error code 1002.
        assertEquals("1002", answer(page).getJSONObject("error").getString("code"));

        // A handler that answers later ("unsent") sends nothing now.
        exec(page, "cb3", "scanCode", "{\"resultType\":\"sendToWeb\"}");
        // scanCode answers later, so the last answer is still cb2's.
        assertEquals("cb2", answer(page).getString("callbackId"));
        // A handler's "error" reaches the page as an error.
        exec(page, "cb4", "nativeGetData", "{}");
        // nativeGetData without a data field answers error code 1999.
        assertEquals("1999", answer(page).getJSONObject("error").getString("code"));

        // The system WebView's bridge keeps the same rules.
        WebNewActivity system = Robolectric.buildActivity(WebNewActivity.class, new Intent().putExtra("url", "https://etax.example/a")).setup().get();
        ShadowWebView view = shadowOf(system.webUtil.getWebView());
        ((JavaScriptInterface) view.getJavascriptInterface("SMGNative")).exec("cb5", "nativeGetData", "{\"data\":\"none\"}", "", "");
        ((JavaScriptInterface) view.getJavascriptInterface("SMGNative")).exec("cb6", "scanCode", "{\"resultType\":\"nothing\"}", "", "");
        // Both calls run on this one idle: cb5 reads a missing key and cb6 starts a scan that
        // answers later, so cb5's answer is the last script.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getLastEvaluatedJavascript(), view.getLastEvaluatedJavascript().contains("\"callbackId\":\"cb5\""));
    }

    @Test
    public void openViewAndNavBarOpenWebAndAppPagesOnly() throws Exception {
        TaxWebActivity page = page();
        ShadowActivity shadow = shadowOf(page);
        exec(page, "cb1", "openView", "{\"url\":\"file:///sdcard/notice.html\"}");
        // openView refuses a file url outside the app assets with error code 1999.
        assertEquals("1999", answer(page).getJSONObject("error").getString("code"));
        exec(page, "cb2", "navBar", "{\"url\":\"file:///sdcard/notice.html\",\"title\":\"N\"}");
        // navBar answers cb2 for the same url and starts nothing either.
        assertEquals("cb2", answer(page).getString("callbackId"));
        assertNull(shadow.getNextStartedActivity());

        // An app asset url opens, and navBar opens an https url.
        exec(page, "cb3", "openView", "{\"url\":\"file:///android_asset/apps/guide.html\",\"title\":\"G\"}");
        assertEquals("file:///android_asset/apps/guide.html", shadow.getNextStartedActivity().getStringExtra("url"));
        exec(page, "cb4", "navBar", "{\"url\":\"https://etax.example/b\",\"title\":\"B\"}");
        assertEquals("https://etax.example/b", shadow.getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void notificationsAndFailedRequestsReachTheirReceivers() throws Exception {
        TaxWebActivity page = page();
        List<Intent> notices = new ArrayList<>();
        // The receiver listens for the action the page names in noticeKey.
        page.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.add(intent);
            }
        }, new IntentFilter("etax.notice"));
        // nativeNotification answers empty and broadcasts noticeKey with the noticeDataString
        // extra; the idle below delivers the broadcast.
        assertEquals("", argument(page, "cb1", "nativeNotification", "{\"noticeKey\":\"etax.notice\",\"noticeDataString\":\"paid\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paid", notices.get(0).getStringExtra("noticeDataString"));

        JSINetRequest request = new JSINetRequest();
        // Called directly with empty data, doAction returns the string "error" and answers through
        // the callback only later.
        assertEquals("error", request.doAction(page, "cb2", "netrequest", "", new SmgX5NativeToJsCallback(page.getWebUtil())));
        // A success callback with a null result and tag "list" sends an argument holding the tag
        // and error "error".
        request.iResultSuccess(null, "list");
        assertEquals("{\"tag\":\"list\",\"error\":\"error\"}", answer(page).getString("argument"));
    }

    @Test
    public void handlersCompressShowAndSavePictures() throws Exception {
        TaxWebActivity page = page();
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        File source = new File(page.getCacheDir(), "source.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        JSONObject compressed = new JSONObject(argument(page, "cb1", "compressphoto", "{\"picpath\":\"" + source + "\"}"));
        // The compressed copy is written into ConstantValue.PIC_PATH_TALVONIA and is not empty.
        assertEquals(ConstantValue.PIC_PATH_TALVONIA, new File(compressed.getString("path")).getParent());
        assertTrue(new File(compressed.getString("path")).length() > 0);
        // A missing source answers with an errmsg field instead of a path.
        assertEquals("图片不存在", new JSONObject(argument(page, "cb2", "compressphoto", "{\"picpath\":\"/no/such.jpg\"}")).getString("errmsg"));

        // The percent-encoded url must reach IMGShowDialogFragment's value argument decoded; the
        // fragment is shown under the tag "photo".
        exec(page, "cb3", "photobrowse", "{\"data\":\"https%3A%2F%2Fetax.example%2Fp.png\"}");
        IMGShowDialogFragment shown = (IMGShowDialogFragment) page.getSupportFragmentManager().findFragmentByTag("photo");
        assertEquals("https://etax.example/p.png", shown.getArguments().getString("value"));

        // Storage permissions are granted, and DCIM/Camera is created, before the save call.
        shadowOf(page.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // The PNG goes over as base64; the answer is empty and exactly one file appears in
        // DCIM/Camera.
        assertEquals("", argument(page, "cb4", "nativeSaveImageToGallery", "{\"base64String\":\"" + Base64.encodeBytes(png.toByteArray()) + "\"}"));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list().length);
    }
}
