package com.app.baseframework.util.activitytransition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.app.baseframework.R;

/**
 * Screen changes with the framework's transitions.
 */
public class TransitionHandler {

    public static TransitionHandler obtain() {
        return new TransitionHandler();
    }

    /**
     * Opens the activity growing out of the tapped view, with the bundle as extras.
     */
    public void startActivity(Activity activity, View view, Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * The closing screen slides out to the right; call after finish().
     */
    public void setupExitDefaultAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
