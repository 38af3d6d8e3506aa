/*
 * Stand-in for the VenueNext web SDK's navigation (vendor AAR, not served): each page asked for is
 * shown as a line of text ("<page>: <details>") in the activity instead of the vendor's web page,
 * reported to the configured analytics; tapping the text closes the page as the web page's close
 * button does (listeners get vnFinish).
 */
package com.venuenext.vnwebsdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.venuenext.vnwebsdk.protocol.VNNavigationControllerInterface
import com.venuenext.vnwebsdk.types.ServiceType
import com.venuenext.vnwebsdk.types.VNWebPageType

object VNNavigationController {
    /** The tag of the view that shows the page. */
    const val PAGE_TAG = "VenueNext page"
    private val listeners = mutableListOf<VNNavigationControllerInterface>()

    fun addNavigationListener(listener: VNNavigationControllerInterface) {
        listeners.add(listener)
    }

    fun removeNavigationListener(listener: VNNavigationControllerInterface) {
        listeners.remove(listener)
    }

    fun showFnB(activity: Activity) = show(activity, null, VNWebPageType.FNB, "")
    fun showFnB(serviceType: ServiceType, activity: Activity) = show(activity, null, VNWebPageType.FNB, serviceType.name)
    fun showFnBMenu(menuID: String, activity: Activity) = show(activity, null, VNWebPageType.FNB, "menu $menuID")
    fun showMerchandise(activity: Activity) = show(activity, null, VNWebPageType.MERCHANDISE, "")
    fun showMerchandiseMenu(menuID: String, activity: Activity) =
        show(activity, null, VNWebPageType.MERCHANDISE, "menu $menuID")
    fun showExperiences(activity: Activity) = show(activity, null, VNWebPageType.EXPERIENCES, "")
    fun showExperienceMenu(menuID: String, eventID: String?, activity: Activity) =
        show(activity, null, VNWebPageType.EXPERIENCES, "menu $menuID event $eventID")
    fun showOrderHistory(activity: Activity) = show(activity, null, VNWebPageType.ORDER_HISTORY, "")
    fun showWallet(activity: Activity) =
        show(activity, null, VNWebPageType.WALLET, "user ${VenueNextWeb.getCurrentUser()?.id}")

    /** Puts the page's text in [container] when it is a view group, else in the activity's content. */
    internal fun show(activity: Activity, container: View?, page: VNWebPageType, details: String) {
        val text = if (details.isEmpty()) page.name else "$page: $details"
        VenueNextWeb.analytics?.trackEvent("page_view", mapOf("page" to page.name))
        val parent = container as? ViewGroup ?: activity.findViewById(android.R.id.content)
        val view = parent.findViewWithTag(PAGE_TAG) ?: TextView(activity).also {
            it.tag = PAGE_TAG
            it.setOnClickListener { listeners.toList().forEach { l -> l.vnFinish() } }
            parent.addView(it)
        }
        view.text = text
    }
}
