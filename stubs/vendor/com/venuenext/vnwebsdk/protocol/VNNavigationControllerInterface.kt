/*
 * Stand-in for the VenueNext web SDK's callback interfaces (vendor AAR, not served): page
 * navigation (told when a web page closes) and analytics (told of each page shown).
 */
package com.venuenext.vnwebsdk.protocol

import com.venuenext.vnwebsdk.types.VNWebPageType

interface VNNavigationControllerInterface {
    fun vnFinish()
    fun vnFinish(pageType: VNWebPageType, originClass: String)
    fun vnDidDismissWebView(pageType: VNWebPageType)
}

interface VNAnalyticsInterface {
    fun trackEvent(name: String, properties: Map<String, String>)
}
