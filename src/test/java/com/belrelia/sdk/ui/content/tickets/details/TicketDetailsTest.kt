/*
 * Opens orders of several kinds from Your Tickets as user 1003 and checks which details screen
 * each lands on and what it shows. Tests that need another account sign in again mid-test and
 * reopen Your Tickets through OrderScreens.open. Each test waits until that screen's list or
 * button is present before asserting the destination.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ServerTest
import com.belravel.destination
import com.belravel.navController
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.details.OrderScreens.qr
import com.belrelia.sdk.ui.content.tickets.details.OrderScreens.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-ticket, outbox and mixed screens, opened from Your Tickets. */
@RunWith(RobolectricTestRunner::class)
class TicketDetailsTest : ServerTest() {

    @Before
    fun setUp() {
        awaitConfig { true }
        signIn(OrderScreens.morgan)
    }

    @Test
    fun anETicketOrderShowsEachTicketsBarcodeAndItsUpgradeOffer() {
        val activity = OrderScreens.open("Valley Comets Playoff Night")
        // A lambda, so each read finds the list again; it is null until the e-ticket screen is
        // inflated.
        val list = { activity.findViewById<RecyclerView>(R.id.axsTicketDetailsIncludeList) }
        idleUntil("the e-tickets") { list()?.childCount == 2 }
        assertEquals(R.id.axs_e_tickets, activity.destination)
        val barcodes = (0 until 2).map { list().getChildAt(it).findViewById<ImageView>(R.id.axsETicketItemBarcode) }
        // Each barcode's content description equals the value decoded from its QR.
        barcodes.forEach { assertEquals(it.contentDescription.toString(), it.qr()) }
        // The values are 16 characters long and differ between the two tickets, so each ticket has
        // its own code.
        assertTrue(barcodes[0].contentDescription.length == 16 && barcodes[0].contentDescription != barcodes[1].contentDescription)
        // no refund is offered for this order
        assertEquals(View.GONE, activity.findViewById<View>(R.id.axsTicketDetailsIncludeRefund).visibility)

        activity.findViewById<View>(R.id.axsTicketDetailsTrueUpgradeView).performClick()
        idleUntil("the upgrade page") { activity.destination == R.id.axs_web_page }
        val url = activity.navController.currentBackStackEntry!!.arguments!!.getString("url")
        // The upgrade view opens the web-page destination with the offer's URL as its argument.
        assertEquals("http://127.0.0.1:18470/web/upgrade/OFFER-5", url)
    }

    @Test
    fun outboxAndMixedOrdersShowWhereEachTicketWent() {
        var activity = OrderScreens.open("River Rams Home Opener")
        // Maps each row to its status text; the result is null until the tickets list exists, so
        // the size conditions keep waiting.
        val statuses = {
            activity.findViewById<RecyclerView>(R.id.axsOrderTicketsList)?.let { l -> (0 until l.childCount).map { l.getChildAt(it).text(R.id.axsOrderTicketStatus) } }
        }
        idleUntil("the mixed tickets") { statuses()?.size == 2 }
        assertEquals(R.id.axs_mixed_tickets, activity.destination)
        // The mixed order has one kept ticket and one transferred ticket, in that order.
        assertEquals(listOf("In your tickets", "Transferred to lee@example.com"), statuses())

        // Signing in as user 1002 and reopening Your Tickets gives that user's orders, including
        // one shown on the outbox screen.
        signIn(AXSUserProfile("1002", "Casey", AXSAccessToken("tok-1002-casey"), lastName = "Lin"))
        activity = OrderScreens.open("Harbor Hawks Season Finale")
        idleUntil("the outbox") { statuses()?.size == 1 }
        assertEquals(R.id.axs_outbox, activity.destination)
        assertEquals(listOf("Sold"), statuses())
        // The outbox header repeats the order's event title.
        assertEquals("Harbor Hawks Season Finale", activity.text(R.id.axsOrderTicketsEvent))
    }

    @Test
    fun aLivestreamOrderShowsItsStreamOnTheMobileIdScreen() {
        signIn(AXSUserProfile("1004", "Riley", AXSAccessToken("tok-1004-riley"), lastName = "Park"))
        val activity = OrderScreens.open("Harbor Hawks Courtside Live")
        idleUntil("the livestream") { activity.findViewById<View>(R.id.axsMobileIdLivestreamEnterBtn) != null }
        assertEquals(R.id.axs_mobile_id, activity.destination)
        // A started livestream shows its description and the user's full name.
        assertEquals(activity.getString(R.string.axs_livestream_description_started), activity.text(R.id.axsMobileIdLivestreamDescription))
        assertEquals("Riley Park", activity.text(R.id.axsMobileIdLivestreamUserInfo))
        activity.findViewById<View>(R.id.axsMobileIdLivestreamEnterBtn).performClick()
        // Entering the livestream starts an activity whose data is the stream URL.
        assertEquals("http://127.0.0.1:18470/web/live/112", shadowOf(activity).nextStartedActivity.dataString)
    }
}
