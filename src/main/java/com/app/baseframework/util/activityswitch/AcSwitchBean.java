/*
 * Fluent builder for starting an activity: obtain creates it, and each add method fills in a field
 * and returns the same object for chaining. doAction passes the object to SwitchController, which
 * reads it back through the getters.
 */
package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Describes opening an activity: from which context, which class, with which extras and, for a
 * result, which request code. {@link #doAction()} hands it to {@link SwitchController}.
 */
public class AcSwitchBean {

    /**
     * This marker means a plain start; any other value makes SwitchController ask for a result,
     * but only when the context is an activity.
     */
    public static final int NO_REQUEST_CODE = -1;

    private Context context;
    private Class<? extends Activity> activity;
    private Bundle bundle;
    private int requestCode = NO_REQUEST_CODE;

    public static AcSwitchBean obtain() {
        return new AcSwitchBean();
    }

    public static AcSwitchBean obtain(Context context) {
        return new AcSwitchBean().addContext(context);
    }

    /**
     * Must be set before doAction, because the controller builds the Intent from this context and
     * starts the activity with it.
     */
    public AcSwitchBean addContext(Context context) {
        this.context = context;
        return this;
    }

    public AcSwitchBean addActivity(Class<? extends Activity> activity) {
        this.activity = activity;
        return this;
    }

    public AcSwitchBean addBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public AcSwitchBean addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void doAction() {
        SwitchController.switchActivity(this);
    }

    public Context getContext() {
        return context;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
