package com.belravel.nba.mobile.venuenext

import com.belravel.common.android.util.DLog
import com.venuenext.vnwebsdk.protocol.VNAnalyticsInterface

/**
 * Receives the VenueNext SDK's analytics events and writes them to the app's log.
 */
class VenueNextAnalyticsInterface : VNAnalyticsInterface {
    override fun trackEvent(name: String, properties: Map<String, String>) {
        DLog.v("VenueNext", "Analytics event $name $properties")
    }
}
