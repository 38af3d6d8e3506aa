/*
 * Exercises server-backed actions on the mobile-ID screen for two users, so each test signs in its
 * own account. openMobileId waits only until the ticket list exists. banner() returns a banner's
 * message only while that banner is shown and null otherwise, so a condition on it stays false
 * until the message appears. Server failures are produced by stopping the local server, and a
 * finally block starts it again before the refund is retried.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.belravel.ServerTest
import com.belravel.destination
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** What the mobile-ID screen does with the server: wallet pass, refund and donation. */
@RunWith(RobolectricTestRunner::class)
class TicketActionsTest : ServerTest() {

    @Before
    fun setUp() {
        awaitConfig { true }
    }

    private fun openMobileId(title: String) = OrderScreens.open(title).also { activity ->
        idleUntil("the mobile-ID screen") { activity.findViewById<View>(R.id.axsMobileIdContentList) != null }
    }

    /**
     * takeIf returns null for a hidden banner, so stale text in a hidden banner never matches.
     */
    private fun AXSYourTicketsActivity.banner(id: Int) = findViewById<View>(id).takeIf { it.isShown }
        ?.findViewById<TextView>(R.id.axsBannerMessage)?.text?.toString()

    @Test
    fun walletPassRefundAndAboutReachTheServerAndShowTheirResults() {
        signIn(AXSUserProfile("1002", "Casey", AXSAccessToken("tok-1002-casey"), lastName = "Lin"))
        var activity = openMobileId("Harbor Hawks Charity Night")
        activity.findViewById<View>(R.id.axsUserMobileIdBrandingLogoHelp).performClick()
        assertEquals(activity.getString(R.string.axs_mobile_id_about_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Accepting closes the about dialog before the wallet button is tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        activity.findViewById<View>(R.id.axsAddToWalletBtn).performClick()
        // peekNextStartedActivity leaves the intent queued, so the next read still finds it.
        idleUntil("the wallet pass") { shadowOf(activity).peekNextStartedActivity() != null }
        // The pass URL ends in the signed-in user's id, 1002.
        assertEquals("http://127.0.0.1:18470/web/wallet/pass/1002", shadowOf(activity).nextStartedActivity.dataString)

        stopServer()
        try {
            activity.findViewById<View>(R.id.axsAddToWalletBtn).performClick()
            // With the server down, the wallet and refund each show their own error in the same
            // banner.
            idleUntil("the wallet error") { activity.banner(R.id.axsMobileIdBanner) == activity.getString(R.string.axs_ticket_detail_wallet_error) }
            activity.findViewById<View>(R.id.axsMobileIdRefundRequestBtn).performClick()
            idleUntil("the refund error") { activity.banner(R.id.axsMobileIdBanner) == activity.getString(R.string.axs_ticket_detail_refund_error) }
        } finally {
            startServer()
        }
        activity.findViewById<View>(R.id.axsMobileIdRefundRequestBtn).performClick()
        val requested = activity.getString(R.string.axs_ticket_detail_refund_requested)
        idleUntil("the refund") { activity.banner(R.id.axsMobileIdOrderStatusBanner) == requested }
        // A successful refund hides the refund controls and the barcode pager.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.axsMobileIdRefundGroup).visibility)
        assertFalse(activity.findViewById<View>(R.id.axsMobileIdBarcodePager).isShown)

        // the server keeps the request: the order now opens with it, and without its barcode
        activity = openMobileId("Harbor Hawks Charity Night")
        idleUntil("the refund status") { activity.banner(R.id.axsMobileIdOrderStatusBanner) == requested }
        // Reopened, the order shows the requested status from the server, and its pager stays
        // hidden.
        assertFalse(activity.findViewById<View>(R.id.axsMobileIdBarcodePager).isShown)
    }

    @Test
    fun aDonatedRefundGoesBackToTheListWithItsNotice() {
        signIn(OrderScreens.morgan)
        val activity = openMobileId("Harbor Hawks Fan Day")
        activity.findViewById<View>(R.id.axsUserMobileIdDonate).performClick()
        // The web view is awaited too, because the destination can change before the donation view
        // exists.
        idleUntil("the donation page") { activity.destination == R.id.axs_donations && activity.findViewById<View>(R.id.axsDonationsWebView) != null }
        val page = activity.findViewById<WebView>(R.id.axsDonationsWebView)
        // The form is loaded with an en-US locale query parameter.
        assertEquals("http://127.0.0.1:18470/web/mobile-donate-form?locale=en-US", shadowOf(page).lastLoadedUrl)
        val confirm = activity.findViewById<View>(R.id.axsDonationsConfirmBtn)
        // Confirm stays disabled until a charity is chosen.
        assertFalse(confirm.isEnabled)

        val bridge = shadowOf(page).getJavascriptInterface("Android")
        // Calls the page's JavaScript interface named Android by reflection, as the page script
        // would, to choose CH-2. isAccessible lets the call through if the method is not
        // accessible.
        bridge.javaClass.getMethod("selectCharity", String::class.java).apply { isAccessible = true }.invoke(bridge, "CH-2")
        idleUntil("the charity chosen") { confirm.isEnabled }
        confirm.performClick()
        idleUntil("the list") { activity.destination == R.id.axs_your_tickets_fragment }
        // The list's banner names the chosen charity through the refund-donated string.
        idleUntil("the notice") { activity.banner(R.id.axsYourTicketsBanner) == activity.getString(R.string.axs_your_tickets_refund_donated, "CH-2") }
    }
}
