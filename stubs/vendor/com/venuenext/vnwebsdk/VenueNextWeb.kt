/*
 * Stand-in for the VenueNext web SDK (a vendor AAR that no registry serves). It loads no web
 * pages: it keeps what the app tells it (organisation and instance, key asset, analytics, user,
 * deep links) so that a caller can read it back, and shows each page asked for as text on screen.
 */
package com.venuenext.vnwebsdk

import android.app.Activity
import android.net.Uri
import android.view.View
import com.venuenext.vnwebsdk.models.User
import com.venuenext.vnwebsdk.protocol.VNAnalyticsInterface
import com.venuenext.vnwebsdk.types.VNWebPageType

object VenueNextWeb {
    /** The organisation and instance given to [initialize]; null before. */
    var orgName: String? = null
        private set
    var instanceName: String? = null
        private set
    var privateKeyAssetName: String? = null
        private set
    var analytics: VNAnalyticsInterface? = null
        private set
    private var user: User? = null

    fun initialize(orgName: String, instanceName: String) {
        this.orgName = orgName
        this.instanceName = instanceName
    }

    fun setPrivateKeyAssetName(name: String) {
        privateKeyAssetName = name
    }

    fun configureAnalytics(analytics: VNAnalyticsInterface) {
        this.analytics = analytics
    }

    /** The SDK's links: scheme `venuenext`, once [initialize] has run. */
    fun canHandleDeepLink(uri: Uri): Boolean = orgName != null && uri.scheme.equals("venuenext", true)

    /** Shows the linked page in [view] (the app's VenueNext container). */
    fun handleDeepLink(view: View, uri: Uri, activity: Activity) {
        VNNavigationController.show(activity, view, VNWebPageType.DEEP_LINK, uri.toString())
    }

    fun setUser(user: User) {
        this.user = user
    }

    fun getCurrentUser(): User? = user

    fun logUserOut() {
        user = null
    }
}
