package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Intent;

import com.app.baseframework.base.BaseActivity;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback;

/**
 * The templates' screens: the result of a screen opened through SMGRouterBox.onAction goes to
 * the SmgRouterArCallback given there.
 */
public class AppBaseActivity extends BaseActivity {

    private SmgRouterArCallback smgRouterArCallback;

    public void setSmgRouterArCallback(SmgRouterArCallback smgRouterArCallback) {
        this.smgRouterArCallback = smgRouterArCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (smgRouterArCallback != null) {
            smgRouterArCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
