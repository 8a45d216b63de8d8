package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

/**
 * Picks a phone number from the contacts; the result comes back under {@link #REQUEST_CODE}.
 */
public class Contact {

    public static final int REQUEST_CODE = 5;

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    public static void openContact(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    public static void openContact(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    /**
     * The picked contact as "name:number"; "" when nothing was picked or it cannot be read.
     */
    public static String getContact(Activity activity, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return "";
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0) + ":" + cursor.getString(1);
            }
        }
        return "";
    }
}
