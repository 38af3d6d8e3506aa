/*
 * Drives the sell screens through Robolectric against the server that ServerTest runs. Each test
 * signs a user in and opens Your Tickets, so the order history lands in the cache. It then starts
 * AXSSellTicketsActivity for one cached order and works its views. The private sell helper fixes
 * that order of calls. The seats and next helpers read the seat check boxes and press Next,
 * returning the error text left behind. The tests cover the start screen's validation messages,
 * the conversion path, the card form's field errors, and a listing whose preview skips the card
 * step and hides the tax rows.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ServerTest
import com.belravel.click
import com.belravel.destination
import com.belravel.navController
import com.belravel.text
import com.belravel.type
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The checks of the sell flow: tickets, price and seats, conversion first, the card form, and a UK listing's fees. */
@RunWith(RobolectricTestRunner::class)
class SellChecksTest : ServerTest() {

    /**
     * Resolved from the global Koin container on every access, so it always reads the CacheManager
     * of the SDK that is running now.
     */
    private val cache get() = GlobalContext.get().get<CacheManager>()

    /**
     * Your Tickets must be built first: its setup starts the order load that fills
     * cache.orderHistory, and its instance is the Context handed to getIntent. The wait on the
     * title makes the following first() and !! safe to call.
     */
    private fun sell(user: String, token: String, title: String): AXSSellTicketsActivity {
        awaitConfig { true }
        signIn(AXSUserProfile(user, "Jordan", AXSAccessToken(token)))
        val tickets = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        idleUntil("orders") { cache.orderHistory?.orders?.any { it.event.title == title } == true }
        val order = cache.orderHistory!!.orders.first { it.event.title == title }
        return Robolectric.buildActivity(AXSSellTicketsActivity::class.java, AXSSellTicketsActivity.getIntent(tickets, order)).setup().get()
    }

    /**
     * Reads the list at call time and casts every child to CheckBox, so a row of any other type
     * throws.
     */
    private fun Activity.seats() = findViewById<ViewGroup>(R.id.axsSellTicketsList).let { list -> (0 until list.childCount).map { list.getChildAt(it) as CheckBox } }
    /**
     * Returns the error view's text after Next. Callers that expect the step to move on ignore the
     * result.
     */
    private fun Activity.next(): String {
        click(R.id.axsSellTicketsNextBtn)
        return text(R.id.axsSellTicketsError)
    }

    @Test
    fun sellScreenChecksTicketsPriceAndSeatsAndConvertsFirst() {
        // With no seat chosen and a valid price of 50, only the at-least-one-ticket check can
        // fail.
        var activity = sell("1001", "tok-1001-jordan", "Harbor Hawks vs River Rams")
        activity.seats().forEach { it.isChecked = false }
        activity.type(R.id.axsSellTicketsPrice, "50")
        assertEquals("Choose at least one ticket.", activity.next())
        activity.seats().forEach { it.isChecked = true }
        // 0.5 is below the 1.00 floor in the message, and every seat is chosen, so the price-range
        // check is the one that fires.
        activity.type(R.id.axsSellTicketsPrice, "0.5")
        assertEquals("The price per ticket must be between $1.00 and $10,000.00.", activity.next())
        // The price-range control opens a text that must state the same bounds as the error.
        activity.click(R.id.axsSellTicketsPriceRange)
        idleUntil("price range") { activity.findViewById<TextView>(R.id.axsSellPriceRangeText)?.text?.contains("1 to 10,000") == true }

        // Paper tickets: only conversion is offered, and starting it ends the flow
        activity = sell("1005", "tok-1005-sam", "Harbor Hawks vs Desert Foxes")
        // Convert appears only once the conversion status has loaded, and Next is disabled at that
        // point.
        idleUntil("conversion status") { activity.findViewById<View>(R.id.axsSellTicketsConvertBtn).isShown }
        assertFalse(activity.findViewById<View>(R.id.axsSellTicketsNextBtn).isEnabled)
        activity.click(R.id.axsSellTicketsConvertBtn)
        // Starting conversion finishes the activity, and its result intent carries
        // KEY_RESULT_CONVERTED set to true.
        idleUntil("conversion started") { activity.isFinishing }
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra(AXSSellTicketsActivity.KEY_RESULT_CONVERTED, false))

        // Converted: seats 10 and 12 are not neighbours; one of them goes on, leaving the start screen
        activity = sell("1005", "tok-1005-sam", "Harbor Hawks vs Desert Foxes")
        idleUntil("converted") { activity.findViewById<View>(R.id.axsSellTicketsNextBtn).isEnabled }
        assertFalse(activity.findViewById<View>(R.id.axsSellTicketsConvertBtn).isShown)
        activity.type(R.id.axsSellTicketsPrice, "20")
        // 20 lies inside the allowed range, so seat adjacency is the only check left to fail.
        assertEquals("Choose seats next to each other.", activity.next())
        // Unchecking the last box leaves one seat, which passes the adjacency check.
        activity.seats().last().isChecked = false
        activity.next()
        idleUntil("card list") { activity.navController.currentDestination?.id == R.id.axs_choose_credit_card }
        // A null previous entry means the card list replaced the start screen instead of stacking
        // on it.
        assertEquals(null, activity.navController.previousBackStackEntry)
    }

    @Test
    fun cardFormShowsTheViewModelsErrors() {
        // The same first order as above, with a valid price, so Next leads to the card list.
        val activity = sell("1001", "tok-1001-jordan", "Harbor Hawks vs River Rams")
        activity.type(R.id.axsSellTicketsPrice, "50")
        activity.next()
        // The list needs at least two rows here. Its last row is the one that opens the add-card
        // form.
        idleUntil("card list") { (activity.findViewById<RecyclerView>(R.id.axsChooseCreditCardList)?.childCount ?: 0) >= 2 }
        activity.findViewById<RecyclerView>(R.id.axsChooseCreditCardList).let { it.getChildAt(it.childCount - 1) }.performClick()
        idleUntil("card form") { activity.findViewById<View>(R.id.axsAddCreditCardSaveBtn) != null }
        // Gives a TextInputLayout's error as a String, or null when none is set.
        fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

        activity.click(R.id.axsAddCreditCardSaveBtn)
        // An empty save marks four fields Required and leaves the second address line with no
        // error, so that line is optional. The expiry date is a plain TextView, so its error is
        // read separately.
        assertEquals(listOf("Required", "Required", "Required", "Required", null), listOf(R.id.axsAddCreditCardNumber, R.id.axsAddCreditCardNameOnCard,
            R.id.axsAddCreditCardAddress1, R.id.axsAddCreditCardZip, R.id.axsAddCreditCardAddress2).map(::error))
        assertEquals("Required", activity.findViewById<TextView>(R.id.axsAddCreditCardExpirationDate).error?.toString())

        // "4111 1111" has 8 digits, below the 15 needed. The postcode is 8 characters counting its
        // space, above the 6 allowed.
        activity.type(R.id.axsAddCreditCardNumber, "4111 1111")
        activity.type(R.id.axsAddCreditCardZip, "SW1A 1AA")
        activity.click(R.id.axsAddCreditCardSaveBtn)
        assertEquals(listOf("Enter 15 to 16 digits.", "Enter a ZIP code of 3 to 6 characters."), listOf(error(R.id.axsAddCreditCardNumber), error(R.id.axsAddCreditCardZip)))
        // After the main looper drains, the form is still the destination, so failed validation
        // does not navigate.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.axs_add_credit_card, activity.destination)
    }

    @Test
    fun ukListingSkipsTheCardAndShowsNoTaxes() {
        // This user's order goes from price straight to the preview, without the card list.
        val activity = sell("1002", "tok-1002-casey", "Northern Lights Cup")
        activity.type(R.id.axsSellTicketsPrice, "30")
        activity.next()
        idleUntil("fees") { activity.findViewById<View>(R.id.axsListingDetailsFeesGroup)?.isShown == true }
        assertEquals(R.id.axs_preview_listing, activity.destination)
        // Worked: a 10% fee on 30 is 3.00, and 30 − 3.00 = 27.00, so no tax is taken off the
        // total.
        assertTrue(activity.text(R.id.axsListingDetailsConnectionFee).endsWith("3.00") && activity.text(R.id.axsListingDetailsTotalPrice).endsWith("27.00"))
        // Only the transferring note is visible. The two tax rows, the payout card line and the
        // 1099 block are hidden.
        assertEquals(listOf(false, false, false, false, true), listOf(R.id.axsListingDetailsTaxOnFeeGroup, R.id.axsListingDetailsAdmissionTaxGroup,
            R.id.axsListingDetailsCardInfo, R.id.axsPreviewListing1099, R.id.axsListingDetailsTransferringNote).map { activity.findViewById<View>(it).isShown })
    }
}
