package com.app.baseframework.base.mvp.define;

import android.content.Intent;
import android.os.Bundle;

/**
 * A screen's controller: it reads the screen's start extras and the results of the screens it
 * opens.
 */
public interface ICtrlBase {

    void iStartParserBundle(Bundle bundle);

    void iStartParserResult(int requestCode, int resultCode, Intent data);
}
