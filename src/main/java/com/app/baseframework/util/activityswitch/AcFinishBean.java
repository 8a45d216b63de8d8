package com.app.baseframework.util.activityswitch;

import android.content.Intent;

/**
 * Describes closing an activity, with the result code and data it hands back when one is set.
 */
public class AcFinishBean {

    private Integer resultCode;
    private Intent resultIntent;

    public static AcFinishBean obtain() {
        return new AcFinishBean();
    }

    public AcFinishBean addResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public AcFinishBean addResultIntent(Intent resultIntent) {
        this.resultIntent = resultIntent;
        return this;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public Intent getResultIntent() {
        return resultIntent;
    }
}
