package com.app.baseframework.view.customview;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator that is placed while content loads and stopped when it is there.
 */
public class CustomProgressView extends ProgressBar {

    public CustomProgressView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * Stops and hides the indicator.
     */
    public void stop() {
        setIndeterminate(false);
        setVisibility(GONE);
    }
}
