/*
 * Runs the full sell path and the listing review through Robolectric. yourTickets signs a user in
 * and opens Your Tickets until its list has rows, which also fills the cached order history. sell
 * then builds the sell activity for a cached order, so it must come after yourTickets. The first
 * test walks from tickets, price and notes to the card list, a new card, the preview with its fees
 * and the List action. It then checks the cached order, its review screen and a retract from the
 * listing's own activity. The second test reviews an order that is already listed, retracts it and
 * sees it held again.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ServerTest
import com.belravel.awaitDialog
import com.belravel.click
import com.belravel.destination
import com.belravel.orderRow
import com.belravel.text
import com.belravel.type
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.details.listed.AXSListingDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Selling a held order's tickets, reviewing and retracting a listing, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SellFlowTest : ServerTest() {

    /**
     * Resolved from Koin on every access, so it follows the SDK's current cache.
     */
    private val cache get() = GlobalContext.get().get<CacheManager>()

    /** Signs in [user] with [token] and opens Your Tickets, which loads the user's orders. */
    private fun yourTickets(user: String = "1001", token: String = "tok-1001-jordan", rows: Int = 3): AXSYourTicketsActivity {
        // Accepts any config: the wait only needs the SDK to have one.
        awaitConfig { true }
        signIn(AXSUserProfile(user, "Jordan", AXSAccessToken(token), email = "jordan.avery@example.com"))
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        // Waits on the visible rows rather than the cache. The list helper gives an empty view
        // while the id is absent, so the check returns false instead of throwing.
        idleUntil("orders") { activity.list(R.id.axsYourTicketsList).childCount >= rows }
        return activity
    }

    /** The sell flow of the order titled [title], started from this screen. */
    private fun Activity.sell(title: String): AXSSellTicketsActivity {
        // Reads the cache that yourTickets filled. It throws when the history is null or no order
        // has this title.
        val order = cache.orderHistory!!.orders.first { it.event.title == title }
        return Robolectric.buildActivity(AXSSellTicketsActivity::class.java, AXSSellTicketsActivity.getIntent(this, order)).setup().get()
    }

    /**
     * Falls back to a fresh, empty RecyclerView when the id is not in the current layout, so count
     * checks made mid-navigation see 0.
     */
    private fun Activity.list(id: Int): RecyclerView = findViewById(id) ?: RecyclerView(this)
    /**
     * The title text of one card row, matched below against the brand and last four digits.
     */
    private fun View.cardTitle() = findViewById<TextView>(R.id.axsListItemCreditCardTitle).text.toString()

    @Test
    fun sellWalksFromTicketsThroughCardAndPreviewToAListingTheOrderShows() {
        val activity = yourTickets().sell("Harbor Hawks vs River Rams")
        // One row per ticket: this order holds two.
        assertEquals(2, activity.findViewById<ViewGroup>(R.id.axsSellTicketsList).childCount)
        activity.type(R.id.axsSellTicketsPrice, "50")
        activity.type(R.id.axsSellTicketsNotes, "Aisle seats")
        activity.click(R.id.axsSellTicketsNextBtn)

        idleUntil("card list") { activity.destination == R.id.axs_choose_credit_card && activity.list(R.id.axsChooseCreditCardList).childCount >= 2 }
        // The last row opens the add-card form and is not counted, so with 3 rows, cards is 2.
        val cards = activity.list(R.id.axsChooseCreditCardList).childCount - 1
        activity.list(R.id.axsChooseCreditCardList).children.last().performClick()
        idleUntil("card form") { activity.findViewById<View>(R.id.axsAddCreditCardNumber) != null }
        activity.type(R.id.axsAddCreditCardNumber, "5555555555554444")
        activity.type(R.id.axsAddCreditCardNameOnCard, "Jordan Avery")
        activity.type(R.id.axsAddCreditCardAddress1, "1 Harbor Way")
        activity.type(R.id.axsAddCreditCardCity, "New York")
        activity.type(R.id.axsAddCreditCardZip, "10001")
        activity.click(R.id.axsAddCreditCardExpirationDate)
        // Picks the item at index 24 in the dialog that the expiry field opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(24)
        activity.click(R.id.axsAddCreditCardSaveBtn)

        // Back on the list, the added card comes first and is the chosen one
        idleUntil("added card") { activity.destination == R.id.axs_choose_credit_card && activity.list(R.id.axsChooseCreditCardList).childCount == cards + 2 }
        val first = activity.list(R.id.axsChooseCreditCardList).children.first()
        assertEquals("Mastercard 4444", first.cardTitle())
        assertTrue(first.findViewById<CompoundButton>(R.id.axsListItemCreditCardRadioBtn).isChecked)
        activity.click(R.id.axsChooseCreditCardReviewListingBtn)

        // Preview: fees from the price (10% fee, 8% tax on it, 5% admission tax)
        idleUntil("fees") { activity.destination == R.id.axs_preview_listing && activity.findViewById<View>(R.id.axsListingDetailsFeesGroup)?.isShown == true }
        // Traced: 50 × 2 = 100 subtotal. The fee is 10% of 100, or 10.00. The tax is 8% of that
        // fee, or 0.80. The admission tax is 5% of 100, or 5.00. 100 − 10 − 0.80 − 5 = 84.20.
        assertEquals(listOf("$50.00", "2", "$100.00", "-$10.00", "-$0.80", "-$5.00", "$84.20"), listOf(R.id.axsListingDetailsMyPrice, R.id.axsListingDetailsQuantity,
            R.id.axsListingDetailsSubtotal, R.id.axsListingDetailsConnectionFee, R.id.axsListingDetailsTaxOnFee, R.id.axsListingDetailsAdmissionTax,
            R.id.axsListingDetailsTotalPrice).map { activity.text(it) })
        assertEquals("Paid out to Mastercard 4444", activity.text(R.id.axsListingDetailsCardInfo))
        // The two chosen seats show as one range.
        assertEquals("9-10", activity.text(R.id.axsListingDetailsSeat))
        // List stays disabled until the terms box is checked.
        assertTrue(!activity.findViewById<View>(R.id.axsPreviewListingListBtn).isEnabled)
        activity.findViewById<CheckBox>(R.id.axsPreviewListingTermsCheck).isChecked = true
        activity.click(R.id.axsPreviewListingListBtn)
        idleUntil("listed") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A successful listing finishes with RESULT_OK and KEY_RESULT_SOLD set to true.
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra(AXSSellTicketsActivity.KEY_RESULT_SOLD, false))

        // The order now shows as listed: its tickets carry the listing, and it opens the listing's review
        val tickets = yourTickets()
        val order = cache.orderHistory!!.orders.first { it.event.title == "Harbor Hawks vs River Rams" }
        // Every ticket must carry the listing with the price and notes typed above, not just the
        // first ticket.
        assertTrue(order.tickets.all { it.status == AXSTicket.Status.Listed && it.listing?.pricePerTicket == 50f && it.listing?.notes == "Aisle seats" })
        tickets.orderRow("Harbor Hawks vs River Rams")!!.performClick()
        // A listed order opens the review-listing screen instead of the ticket screen.
        idleUntil("review listing") { tickets.destination == R.id.axs_review_listing && tickets.findViewById<View>(R.id.axsListingDetailsFeesGroup)?.isShown == true }
        assertEquals("$50.00", tickets.text(R.id.axsListingDetailsMyPrice))

        // Opened on its own, the listing's screen ends with the retracted result
        val details = Robolectric.buildActivity(AXSListingDetailsActivity::class.java,
            AXSListingDetailsActivity.getIntent(tickets, order, order.tickets.first().listing!!.id)).setup().get()
        // Built straight from the first ticket's listing id. Here a retract finishes the activity
        // with KEY_RESULT_RETRACTED, while inside Your Tickets it navigates back instead.
        idleUntil("listing") { details.findViewById<View>(R.id.axsListingDetailsRetractBtn)?.isShown == true }
        details.click(R.id.axsListingDetailsRetractBtn)
        // In this dialog, the neutral button is the one that confirms the retract.
        awaitDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idleUntil("retracted") { details.isFinishing }
        assertEquals(true, shadowOf(details).resultIntent.getBooleanExtra(AXSListingDetailsActivity.KEY_RESULT_RETRACTED, false))
    }

    @Test
    fun reviewListingShowsTheListingAndRetractRemovesIt() {
        val activity = yourTickets()
        activity.orderRow("Season Opener Gala")!!.performClick()
        idleUntil("listing fees") { activity.destination == R.id.axs_review_listing && activity.findViewById<View>(R.id.axsListingDetailsFeesGroup)?.isShown == true }
        // One ticket at 45.50, at the rates traced above: 45.50 − 4.55 − 0.36 − 2.28 = 38.31.
        assertEquals(listOf("101", "A", "7", "$45.50", "1", "Great seats", "$45.50", "$38.31"), listOf(R.id.axsListingDetailsSection, R.id.axsListingDetailsRow,
            R.id.axsListingDetailsSeat, R.id.axsListingDetailsMyPrice, R.id.axsListingDetailsQuantity, R.id.axsListingDetailsNotes,
            R.id.axsListingDetailsSubtotal, R.id.axsListingDetailsTotalPrice).map { activity.text(it) })
        // The review hides the frame that holds the preview's list action.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.axsPreviewListingDetailsBtnFrame).visibility)

        activity.click(R.id.axsListingDetailsRetractBtn)
        awaitDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // Inside Your Tickets, a retract returns to the order list rather than finishing.
        idleUntil("back on the list") { activity.destination == R.id.axs_your_tickets_fragment && activity.list(R.id.axsYourTicketsList).childCount >= 3 }
        // Every ticket's listing must be cleared in the cache before the order is tapped again.
        idleUntil("listing gone") { cache.orderHistory!!.orders.first { it.event.title == "Season Opener Gala" }.tickets.all { it.listing == null } }
        activity.orderRow("Season Opener Gala")!!.performClick()
        // Without a listing, the order opens the mobile ID screen instead of the review.
        idleUntil("held again") { activity.destination == R.id.axs_mobile_id }
    }
}
