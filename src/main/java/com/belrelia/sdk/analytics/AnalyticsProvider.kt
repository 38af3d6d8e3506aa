package com.belrelia.sdk.analytics

import android.util.Log

/**
 * Where the SDK's screens report what the user does: each event with its values goes to the
 * device log under the tag "AXSAnalytics".
 */
open class AnalyticsProvider {
    open fun trackEventWithValue(event: String, values: Map<String, Any?>) {
        Log.i("AXSAnalytics", "$event $values")
    }

    /** How the user met a tracked element, as the transfer recall reports it. */
    val Appeared = "appeared"
    val Clicked = "clicked"
    val Tapped = "tapped"

    open fun revokeTransferAction(action: String) = trackEventWithValue("revokeTransferAction", mapOf("action" to action))

    open fun revokeTransferTap(action: String) = trackEventWithValue("revokeTransferTap", mapOf("action" to action))

    open fun revokeTransferPage(action: String) = trackEventWithValue("revokeTransferPage", mapOf("action" to action))
}
