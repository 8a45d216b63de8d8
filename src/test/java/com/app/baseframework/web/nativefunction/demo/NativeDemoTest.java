/*
 * Clicks each button of the demo MainActivity and checks the intent it starts. It then feeds a
 * result back through ShadowActivity.receiveResult and reads what the activity shows. The field
 * initializer builds a fresh activity per test. tap() clicks a button and checks the request code
 * and action of the next activity started for result. text() and shown() read a TextView and an
 * ImageView's bitmap. The contact and photo tests register content sources before answering, and
 * the camera test clears FileProvider's static cache before writing the picture at the path Camera
 * reports.
 */
package com.app.baseframework.web.nativefunction.demo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.web.nativefunction.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's demo MainActivity (call, contact, photo, camera) on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NativeDemoTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity and
     * nothing carries over between tests.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** FileProvider caches its roots statically, but each Robolectric test has its own folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field by this name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets get read the field whatever its access; get(null) reads it as a
        // static field.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private IntentForResult tap(int button, int requestCode, String action) {
        activity.findViewById(button).performClick();
        // Returns null if the click started nothing for result, and the assert on requestCode then
        // throws NullPointerException.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(action, started.intent.getAction());
        return started;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Bitmap shown(int id) {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable, or none, makes the
        // cast or getBitmap fail.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** A 600x400 image, as a camera or gallery would hold it. */
    private static void image(OutputStream out) {
        // PNG is lossless, so the quality 100 has no effect; the 600x400 size is what the width
        // and height checks below are worked from.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    @Test
    public void callOpensTheDialer() {
        activity.findViewById(R.id.btn_call).performClick();
        // The dial intent is started without a result, so it is read from the plain
        // started-activity queue.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10010", dial.getDataString());
    }

    @Test
    public void pickedContactShowsNameAndNumber() {
        // receiveResult later finds this request by its intent and hands request code 5 back to
        // the activity.
        IntentForResult pick = tap(R.id.btn_contact, 5, Intent.ACTION_PICK);
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        // Registered after the click but before the result, which is when the activity queries the
        // returned Uri; the one-row cursor answers that query.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
                // The cursor takes whatever projection the activity asks for, so the two values
                // fill its first two columns in that order.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{"张三", "13800000000"});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        });
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        // The expected text joins the two values with a colon, name first.
        assertEquals("张三:13800000000", text(R.id.tv_contact));
    }

    @Test
    public void pickedPhotoShowsItsLocalCopyAndBitmap() {
        IntentForResult pick = tap(R.id.btn_photo, 10, Intent.ACTION_PICK);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Row 7 of the external images is answered by the registered stream, which holds the
        // 600x400 PNG.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image(png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // tv_photo shows the path of a file the activity wrote from that stream.
        assertTrue(new File(text(R.id.tv_photo)).isFile());
        // 600 / 300 = 2: the picked picture is shown at half its width.
        assertEquals(300, shown(R.id.iv_photo).getWidth());
    }

    @Test
    public void cameraPictureShowsItsPathAndBitmap() throws Exception {
        // Must run before the click, because the click builds the output Uri through FileProvider,
        // which would otherwise reuse roots cached by an earlier test whose folders no longer
        // exist.
        forgetFileProviderRoots();
        IntentForResult capture = tap(R.id.btn_camera, 15, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's authority is the package name plus .fileProvider.
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        // Nothing fills the camera file in this test, so the test writes the 600x400 image itself
        // at the path Camera gives for this capture.
        String path = Camera.getCameraPicpath();
        try (OutputStream out = new FileOutputStream(path)) {
            image(out);
        }
        // Null data, as a camera gives when EXTRA_OUTPUT was set, so the activity must work from
        // the saved path and not from the intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(path, text(R.id.tv_camera));
        // 400 / 200 = 2: the same halving as the gallery photo.
        assertEquals(200, shown(R.id.iv_camera).getHeight());
    }
}
