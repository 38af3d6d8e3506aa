/*
 * Sends and receives in-process broadcasts through LocalBroadcastManager, with each enum constant
 * carrying its action string. send posts an intent that holds only that action. registerReceiver
 * subscribes one receiver to every constant's action, maps each incoming action back to its
 * constant and passes it to the callback. The returned receiver must go to unregisterReceiver to
 * stop delivery.
 */
package com.belrelia.sdk.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

enum class InAppBroadcast(val action: String) {
    SeeAllOffers("com.belrelia.android.SEE_ALL_OFFERS"),
    NavigateToMyAccount("com.belrelia.android.NAVIGATE_TO_MY_ACCOUNT"),
    ShowIpBlockedMessage("com.belrelia.android.SHOW_IP_BLOCKED");

    fun send(context: Context) {
        val manager = LocalBroadcastManager.getInstance(context)
        val intent = Intent()
        intent.action = this.action
        manager.sendBroadcast(intent)
    }

    companion object {
        fun registerReceiver(context: Context, onReceive: (type: InAppBroadcast) -> Unit): BroadcastReceiver {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Maps the received action back to its broadcast type
                    val broadcast = values().firstOrNull { it.action == intent.action } ?: return
                    onReceive.invoke(broadcast)
                }
            }
            val filters = IntentFilter()
            // The filter lists every constant, so a single receiver hears all types and the
            // callback must pick the ones it wants.
            values().forEach {
                filters.addAction(it.action)
            }
            val manager = LocalBroadcastManager.getInstance(context)
            manager.registerReceiver(receiver, filters)
            // Callers must keep this instance, because unregisterReceiver needs the same object.
            return receiver
        }

        fun unregisterReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
            val manager = LocalBroadcastManager.getInstance(context)
            manager.unregisterReceiver(broadcastReceiver)
        }
    }
}
