/*
 * Checks the mobile-ID screen as user 1003, reached by tapping an order in Your Tickets through
 * OrderScreens.open. openFanDay returns only once the ticket list has bound both rows, and row()
 * indexes into that list, so each test starts from a screen with two tickets. One test reads the
 * header, the single barcode page and the transfer and sell buttons. The other posts a gate scan
 * to the local server and watches the seat-locator QR appear on the scanned row while the other
 * row stays unscanned.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ServerTest
import com.belravel.destination
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.details.OrderScreens.post
import com.belrelia.sdk.ui.content.tickets.details.OrderScreens.qr
import com.belrelia.sdk.ui.content.tickets.details.OrderScreens.text
import com.belrelia.sdk.ui.content.tickets.sell.AXSSellTicketsActivity
import com.belrelia.sdk.ui.content.tickets.transfer.AXSTransferTicketsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mobile-ID screen of order ORD-11 (user 1003), opened from Your Tickets. */
@RunWith(RobolectricTestRunner::class)
class MobileIdTest : ServerTest() {

    @Before
    fun signIn() {
        awaitConfig { true }
        signIn(OrderScreens.morgan)
    }

    private fun openFanDay() = OrderScreens.open("Harbor Hawks Fan Day").also { activity ->
        idleUntil("the mobile-ID tickets") { activity.tickets()?.childCount == 2 }
    }

    /**
     * Nullable, because the list exists only once the mobile-ID screen is inflated.
     */
    private fun AXSYourTicketsActivity.tickets(): RecyclerView? = findViewById(R.id.axsMobileIdContentList)
    /**
     * Asserts the list is non-null, so call it only after openFanDay has waited for it.
     */
    private fun AXSYourTicketsActivity.row(i: Int) = tickets()!!.getChildAt(i)

    @Test
    fun opensFromYourTicketsWithItsTicketsAndMobileIdBarcode() {
        val activity = openFanDay()
        assertEquals(R.id.axs_mobile_id, activity.destination)
        assertEquals("2 tickets", activity.text(R.id.axsMobileIdHeaderTitle))
        assertEquals("Morgan Reyes", activity.text(R.id.axsMobileIdHeaderName))
        val pager = activity.findViewById<RecyclerView>(R.id.axsMobileIdBarcodePager)
        // Two tickets but one barcode page: the pager holds a single mobile-ID code, not one per
        // ticket.
        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals("MID-50031-4Q7K", (pager.getChildAt(0) as ImageView).qr())
        // The first child of a row's detail group holds the section label.
        assertEquals("SEC 112", (activity.row(0).findViewById<android.view.ViewGroup>(R.id.axsTicketDetailsItemTicketDetail).getChildAt(0) as TextView).text.toString())
        assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.axsTicketDetailsItemDigitalSeatBarcodeNotScanned).visibility)

        activity.findViewById<View>(R.id.axsUserMobileIdTransfer).performClick()
        // nextStartedActivity consumes each intent, so the sell check below reads only the sell
        // activity.
        assertEquals(AXSTransferTicketsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.axsUserMobileIdSell).performClick()
        assertEquals(AXSSellTicketsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aScanAtTheGateShowsTheSeatLocatorQrOfThatTicket() {
        val activity = openFanDay()
        var answer = ""
        // The POST is repeated until the server reports one notified listener, since the screen
        // may not be listening yet; the last answer is kept for its flashBarcode.
        idleUntil("the screen listening for scans") { post("/gate/scan?ticketId=T111").also { answer = it }.contains("\"notified\":1") }
        // The regex takes the flashBarcode value from the JSON answer; a missing field makes the
        // !! throw.
        val scanned = Regex("\"flashBarcode\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        // A lambda, so each call finds the image in the current first row instead of holding a
        // view that rebinding could replace.
        val image = { activity.row(0).findViewById<ImageView>(R.id.axsTicketDetailsItemDigitalSeatBarcodeImage) }
        // Both conditions are needed, because the view can be shown before its QR bitmap is set.
        idleUntil("the scan") { image().isShown && image().drawable != null }
        // The scanned value shows both as the row's text and inside its QR.
        assertEquals(scanned, activity.row(0).text(R.id.axsTicketDetailsItemDigitalSeatBarcodeDescription))
        assertEquals(scanned, image().qr())
        assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.axsTicketDetailsItemDigitalSeatBarcodeNotScanned).visibility)

        // Retry on a ticket not scanned yet reloads the tickets and tells that it is not scanned
        activity.row(1).findViewById<View>(R.id.axsTicketDetailsItemDigitalSeatBarcodeRetry).performClick()
        val notScanned = activity.getString(R.string.axs_ticket_detail_seat_locator_error_not_scanned)
        // The notice appears in the screen-wide banner, not in the row that was retried.
        idleUntil("the not-scanned notice") { activity.findViewById<View>(R.id.axsMobileIdBanner).isShown && activity.text(R.id.axsBannerMessage) == notScanned }
    }
}
