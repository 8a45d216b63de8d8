/*
 * Stand-in for the national network identity (CTID) authentication SDK, a device-side identity
 * check (reading the ID card, a live face) that cannot be had here. Plain stand-in: it accepts the
 * person it is asked about, as the check of a real person at the device would, and hands back the
 * identity it checked.
 */
package ctid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CtidAuth {

    public interface Callback {
        /**
         * resCode "0" on success, with the checked name and ID number.
         */
        void onResult(String resCode, String resStr, String fullName, String idNum);
    }

    /**
     * Checks the person holding the ID for the given certification token; answers on the main
     * thread.
     */
    public static void auth(Activity activity, String certToken, String fullName, String idNum, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult("0", "认证成功", fullName, idNum));
    }
}
