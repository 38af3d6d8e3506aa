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
}
