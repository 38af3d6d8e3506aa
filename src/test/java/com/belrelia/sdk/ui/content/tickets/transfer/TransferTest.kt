/*
 * Covers transfers from start to finish. A test starts AXSTransferTicketsActivity for a cached
 * order, chooses tickets and a recipient, previews and confirms, then sees the order marked as
 * transferred in Your Tickets. It also checks a transferred order's review, its recall, a second
 * recall refused from an older screen, and the banner shown when a user's transfers are blocked.
 * transferActivity reads the order from the cache, so it relies on the sign-in having filled the
 * order history.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.app.Activity
import android.app.AlertDialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.awaitDialog
import com.belravel.awaitScreen
import com.belravel.click
import com.belravel.orderRow
import com.belravel.type
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.details.transferred.AXSTransferDetailsActivity
import com.belrelia.sdk.ui.content.tickets.details.transferred.preview.PreviewTransferFragment
import com.belrelia.sdk.ui.content.tickets.details.transferred.review.ReviewTransferFragment
import com.belrelia.sdk.ui.template.AXSTwoLineTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Transfer of tickets, its details and recall, against the replacement server's transfer stand-in. */
@RunWith(RobolectricTestRunner::class)
class TransferTest : TicketsFlowTest() {

    /**
     * Uses the application as the Context. order() throws if the id is not cached.
     */
    private fun transferActivity(orderId: String) = Robolectric.buildActivity(
        AXSTransferTicketsActivity::class.java,
        AXSTransferTicketsActivity.getIntent(RuntimeEnvironment.getApplication(), order(orderId))
    ).setup()

    @Test
    fun transfersTwoTicketsToAnEmailThatMatchesThePattern() {
        signIn("jordan.avery@example.com", "Courtside-24")
        val activity = transferActivity("ORD-1")
        val start = activity.awaitScreen<TransferFlashTicketsFragment>()
        // Exactly one recent contact, shown as the name followed by the email in parentheses.
        idleUntil("recent contacts") { start.requireView().findViewById<LinearLayout>(R.id.axsRecipientContacts).childCount == 1 }
        assertEquals("Ann Lee (ann@example.com)",
            (start.requireView().findViewById<LinearLayout>(R.id.axsRecipientContacts).getChildAt(0) as TextView).text.toString())

        // The first email lacks a dot after the domain, so Next stays disabled; typing the full
        // one enables it.
        start.choose(2, "sam.rivera@example")
        assertFalse(start.requireView().findViewById<Button>(R.id.axsRecipientNextBtn).isEnabled)
        start.type(R.id.axsRecipientEmail, "sam.rivera@example.com")
        assertTrue(start.requireView().findViewById<Button>(R.id.axsRecipientNextBtn).isEnabled)
        start.click(R.id.axsRecipientNextBtn)

        val preview = activity.awaitScreen<PreviewTransferFragment>()
        // The preview lists the chosen tickets by seat.
        assertTrue(preview.text(R.id.axsTransferDetailsTickets).contains("seat 10"))
        preview.click(R.id.axsTransferDetailsConfirmBtn)
        awaitDialog().apply {
            assertEquals("2 tickets were transferred to sam.rivera@example.com.", message)
            press(AlertDialog.BUTTON_NEUTRAL)
        }
        // Closing the dialog finishes the activity with RESULT_OK and KEY_RESULT_TRANSFERRED set
        // to true.
        assertTrue(activity.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity.get()).resultCode)
        assertTrue(shadowOf(activity.get()).resultIntent.getBooleanExtra(AXSTransferTicketsActivity.KEY_RESULT_TRANSFERRED, false))

        val tickets = yourTickets()
        // A new Your Tickets reloads the orders, and the status names the recipient.
        idleUntil("order listed as transferred") { tickets.status("Harbor Hawks vs River Rams") == "Transferred to sam.rivera@example.com" }
        assertEquals(listOf(AXSTicket.Status.Transferred, AXSTicket.Status.Transferred), order("ORD-1").tickets.map { it.status })
    }

    @Test
    fun transferredOrderShowsItsRecipientAndRecallBringsTheTicketsBack() {
        signIn("jordan.avery@example.com", "Courtside-24")
        val tickets = yourTickets()
        idleUntil("orders listed") { tickets.get().orderRow("Valley Comets vs Harbor Hawks") != null }
        // The public start of the same details, opened before the recall, keeps the transfer as it was.
        val details = Robolectric.buildActivity(AXSTransferDetailsActivity::class.java,
            AXSTransferDetailsActivity.getIntent(tickets.get(), order("ORD-2"), "ann@example.com")).setup()
        // Opened before the recall, this screen still offers Recall afterwards.
        val stale = details.awaitScreen<ReviewTransferFragment>()
        // Tapping the order opens a second review of the same transfer, which is the one recalled.
        tickets.get().orderRow("Valley Comets vs Harbor Hawks")!!.performClick()
        val review = tickets.awaitScreen<ReviewTransferFragment>()
        // Joins the two-line view's child texts with a newline: the name, then the email.
        assertEquals("Ann Lee\nann@example.com", review.requireView().findViewById<AXSTwoLineTextView>(R.id.axsTransferDetailsRecipient)
            .let { (0 until it.childCount).joinToString("\n") { i -> (it.getChildAt(i) as TextView).text } })
        assertTrue(review.isShown(R.id.axsTransferDetailsPending))
        review.click(R.id.axsTransferDetailsRecallBtn)
        // The positive button confirms the recall. A second dialog reports success and is closed
        // with the neutral button.
        awaitDialog().press(AlertDialog.BUTTON_POSITIVE)
        awaitDialog().apply {
            assertEquals(review.getString(R.string.axs_transfer_details_revoke_success), message)
            press(AlertDialog.BUTTON_NEUTRAL)
        }
        // After the recall, the order shows its ticket count again, and its one ticket is
        // Available.
        idleUntil("tickets back") { tickets.status("Valley Comets vs Harbor Hawks") == "1 ticket" }
        assertEquals(AXSTicket.Status.Available, order("ORD-2").tickets.single().status)

        // The server refuses to recall it again: an error dialog, and the screen stays.
        stale.click(R.id.axsTransferDetailsRecallBtn)
        awaitDialog().press(AlertDialog.BUTTON_POSITIVE)
        // The server refuses, an error dialog shows, and the activity does not finish.
        assertEquals(stale.getString(R.string.axs_transfer_details_recall_error), awaitDialog().message)
        assertFalse(details.get().isFinishing)
    }

    @Test
    fun blockedUserSeesTheBannerWithTheHelpLink() {
        // This user's transfers are refused by the server.
        signIn("riley.park@example.com", "Fastbreak-9", otp = "318604")
        val activity = transferActivity("ORD-4")
        val start = activity.awaitScreen<TransferFlashTicketsFragment>()
        start.choose(1, "sam.rivera@example.com")
        start.click(R.id.axsRecipientNextBtn)
        val preview = activity.awaitScreen<PreviewTransferFragment>()
        preview.click(R.id.axsTransferDetailsConfirmBtn)
        // Confirming shows the banner instead of a result dialog, and the activity stays open.
        idleUntil("blocked banner") { preview.isShown(R.id.axsTransferDetailsBanner) }
        // The message and its help link are one text.
        assertEquals("Transfers are blocked for now. Get help", preview.requireView().findViewById<TextView>(R.id.axsBannerMessage).text.toString())
        assertFalse(activity.get().isFinishing)
    }
}
