/*
 * Listens on the local broadcast action that Sender uses. It turns a "granted" or "denied" message
 * into the matching callback, always followed by complete.
 */
package com.talvonia.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

class Receiver(private val context: Context,
               private val granted: () -> Unit,
               private val denied: (Array<String>) -> Unit,
               private val complete: () -> Unit
) : BroadcastReceiver() {

    /**
     * Unregisters before calling back, so one receiver handles one result. An intent with a
     * missing or other type is ignored and leaves the receiver registered.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val type = intent.getStringExtra("type")
            when (type) {
                "granted" -> {
                    unRegister()
                    granted()
                    complete()
                }
                "denied" -> {
                    unRegister()
                    denied(intent.getStringArrayExtra("permissions"))
                    complete()
                }
            }
        }
    }

    /**
     * A result broadcast sent before this call is not delivered to this receiver.
     */
    fun register() {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, IntentFilter("com.talvonia.permission.channel"));
    }

    private fun unRegister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

}
