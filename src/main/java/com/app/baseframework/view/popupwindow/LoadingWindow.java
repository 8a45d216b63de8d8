/*
 * Shows a loading layout in a popup sized to match the parent and anchored at the centre of the
 * activity's decor view.
 */
package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.app.baseframework.R;

/**
 * A full-screen dimmed loading indicator over the activity while a request runs.
 */
public class LoadingWindow extends BasePopupWindow {

    public LoadingWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void onShow() {
        // Skipping a finishing activity avoids attaching a window to one being torn down, and
        // skipping when already showing avoids inflating a second layout.
        if (isShowing() || mActivity.isFinishing()) {
            return;
        }
        setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.layout_loading_window);
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
