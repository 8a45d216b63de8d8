/* Stand-in for Alibaba ACCS (com.taobao.accs): plain, the connection is the push stand-in's own. */
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
    }
}
