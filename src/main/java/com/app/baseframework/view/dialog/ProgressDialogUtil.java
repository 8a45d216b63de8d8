/*
 * Wraps a ProgressDialog in three steps: initProgress builds and shows a new horizontal dialog,
 * updateProgress moves its bar, and dismiss closes it if it is showing.
 */
package com.app.baseframework.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A horizontal progress dialog for a download.
 */
public class ProgressDialogUtil {

    private final Context context;
    private ProgressDialog progressDialog;

    public ProgressDialogUtil(Context context) {
        this.context = context;
    }

    public void initProgress(String title, String message, int max) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(max);
        // Not cancelable, so Back or a touch outside cannot close it; only dismiss does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Needs initProgress first, since progressDialog is null until then.
     */
    public void updateProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
