/*
 * Checks DeviceIDUtil, the Glide-backed loadImg helpers and the single-click listener inside the
 * Robolectric application. Device-id tests write ANDROID_ID into Settings.Secure and compare the
 * result with a UUID built from the same hashes. Image tests write a red PNG to the cache dir,
 * load it into a 40 by 40 ImageView and wait for the drawable to change. The click test advances
 * the main looper's clock past the one-second window.
 */
package com.app.baseframework.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.baseframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;

import cn.com.talvonia.servyouzhuhai.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device id, image loading through Glide and the throttled click. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the given ANDROID_ID before asking for the id, so the util sees this value when it
     * reads the setting.
     */
    private String deviceIdFor(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return DeviceIDUtil.INSTANCE.getDeviceID(app);
    }

    private static String uuidOf(String androidId) {
        // Expected id: the android id's hashCode as the most significant bits and the build info's
        // hashCode as the least significant bits.
        return new UUID(androidId.hashCode(), DeviceIDUtil.INSTANCE.getBuildInfo().hashCode()).toString();
    }

    @Test
    public void deviceIdComesFromTheAndroidIdOnceAndIsKeptUnderUuid() {
        String id = deviceIdFor("a1b2c3d4");
        assertEquals(uuidOf("a1b2c3d4"), id);
        assertEquals(id, PreferencesUtil.getString("uuid"));
        // Once an id is stored under "uuid", later calls return it even after ANDROID_ID changes.
        assertEquals(id, deviceIdFor("changed"));
    }

    @Test
    public void theEmulatorsFixedAndroidIdIsNotUsed() {
        // For this value the id differs from the UUID that the android id would give.
        assertNotEquals(uuidOf("9774d56d682e549c"), deviceIdFor("9774d56d682e549c"));
    }

    private ImageView imageView() {
        ImageView view = new ImageView(app);
        // The 40 by 40 params give Glide a target size; pixel (20,20) read in awaitRed exists only
        // because the 20 by 20 file is scaled up to fit.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    private String redPng() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Waits until Glide has put a bitmap whose centre is red into view. */
    private static Bitmap awaitRed(ImageView view) {
        Stand.await(() -> {
            Drawable d = view.getDrawable();
            // Samples the centre rather than a corner, because the rounded-corner test leaves the
            // corners transparent.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(20, 20) == Color.RED;
        });
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void blankUrlShowsTheDefaultColourWithoutGlide() {
        ImageView view = imageView();
        // A blank string counts as no url, so the default colour drawable is set at once and
        // nothing needs to be awaited.
        SMGCommonUtilKt.loadImg(view, " ");
        assertEquals(app.getColor(R.color.img_default), ((ColorDrawable) view.getDrawable()).getColor());
    }

    @Test
    public void aFilePathIsLoadedThroughGlide() throws Exception {
        ImageView view = imageView();
        SMGCommonUtilKt.loadImg(view, redPng());
        assertEquals(Color.RED, awaitRed(view).getPixel(0, 0));
    }

    @Test
    public void aRadiusRoundsTheCorners() throws Exception {
        ImageView view = imageView();
        SMGCommonUtilKt.loadImg(view, redPng(), 8);
        // A radius of 8 makes corner pixel (0,0) transparent while the centre stays red.
        assertEquals(Color.TRANSPARENT, awaitRed(view).getPixel(0, 0));
    }

    @Test
    public void singleClickListenerDropsASecondClickWithinOneSecond() {
        View view = new View(app);
        int[] clicks = {0};
        SMGCommonUtilKt.setOnSingleClickListener(view, (View.OnClickListener) v -> clicks[0]++);
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);

        // The second click at the same clock time is dropped; after 1001 ms, just past the
        // one-second window, the next click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
