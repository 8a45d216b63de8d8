/* Stand-in for Alibaba agoo (com.taobao.agoo), under Umeng push: plain, nothing to configure. */
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
