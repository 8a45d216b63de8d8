package cn.com.talvonia.servyouzhuhai;

import android.net.Uri;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.example.servyouappzhuhai.R;

import java.util.function.BooleanSupplier;

import taxserver.TaxServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the server stand-in on the address the app is set to, and
 * waiting for answers that come back through the main thread.
 */
public class Stand {

    public static String baseUrl() {
        return BaseApplication.app.getString(R.string.base_domain);
    }

    public static TaxServer server() {
        try {
            return TaxServer.start(Uri.parse(baseUrl()).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
