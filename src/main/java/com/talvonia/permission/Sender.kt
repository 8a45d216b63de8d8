/*
 * Posts the activity's final outcome on the in-process channel that Receiver listens to. Both
 * messages use the same action and differ only in the "type" extra.
 */
package com.talvonia.permission

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

object Sender {

    fun sendGranted(context: Context) {
        val intent = Intent("com.talvonia.permission.channel")
        intent.putExtra("type", "granted")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Receiver reads this array back under the "permissions" key with getStringArrayExtra.
     */
    fun sendDenied(context: Context, rejectPermissions: Array<out String>) {
        val intent = Intent("com.talvonia.permission.channel")
        intent.putExtra("type", "denied")
        intent.putExtra("permissions", rejectPermissions)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
