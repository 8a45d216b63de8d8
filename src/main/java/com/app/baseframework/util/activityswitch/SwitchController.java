package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Carries out {@link AcSwitchBean} and {@link AcFinishBean}.
 */
public class SwitchController {

    /**
     * Starts the activity; for a result when a request code is set and the context is an
     * activity. A context that is not an activity starts it in a new task.
     */
    public static void switchActivity(AcSwitchBean bean) {
        Context context = bean.getContext();
        Intent intent = new Intent(context, bean.getActivity());
        if (bean.getBundle() != null) {
            intent.putExtras(bean.getBundle());
        }
        if (context instanceof Activity) {
            if (bean.getRequestCode() != AcSwitchBean.NO_REQUEST_CODE) {
                ((Activity) context).startActivityForResult(intent, bean.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Sets the result when a code is given, then finishes the activity.
     */
    public static void finishActivity(Activity activity, AcFinishBean bean) {
        if (bean.getResultCode() != null) {
            activity.setResult(bean.getResultCode(), bean.getResultIntent());
        }
        activity.finish();
    }
}
