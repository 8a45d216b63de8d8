package com.app.baseframework.base.mvp.define;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

/**
 * What a controller asks of its screen.
 */
public interface IViewBase {

    void iShowLoading(boolean isShow);

    void iShowToast(String msg);

    /**
     * A message dialog; obj is the text, or a string resource id.
     */
    void iShowDialog(Object obj);

    void iShowDialog(int resId);

    void openActivity(AcSwitchBean acSwitchBean);

    void finishActivity(AcFinishBean acFinishBean);
}
