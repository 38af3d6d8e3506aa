/*
 * Base class for the transfer and share tests. It waits for an SDK config before each test, reads
 * orders from the cache, and adds small view and dialog helpers. choose fills a recipient start
 * screen, press and message handle dialogs, and yourTickets and status open and read the Your
 * Tickets list.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belravel.ServerTest
import com.belravel.orderRow
import com.belravel.type
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Walks the tickets screens that follow a sign-in through the sign-in screens. */
abstract class TicketsFlowTest : ServerTest() {

    /**
     * JUnit runs this before every test of each subclass, so screens open only after the SDK has a
     * config.
     */
    @Before
    fun awaitSdk() {
        awaitConfig { true }
    }

    protected val cache: CacheManager get() = GlobalContext.get().get()

    /**
     * Throws when the history is still null or no order has this id, so call it only after the
     * orders have loaded.
     */
    protected fun order(id: String): AXSOrder = cache.orderHistory!!.orders.first { it.uniqueOrderId == id }

    protected fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id).text.toString()
    /**
     * Checks this view's own visibility only, not that of its parents.
     */
    protected fun Fragment.isShown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** Chooses the first [count] tickets and the recipient on a transfer's or share's start screen. */
    protected fun TicketsRecipientFragment<*>.choose(count: Int, email: String) {
        val list = requireView().findViewById<ViewGroup>(R.id.axsRecipientTickets)
        // Rows arrive asynchronously. Clicking before they exist would hit a null child.
        idleUntil("tickets listed") { list.childCount >= count }
        (0 until count).forEach { list.getChildAt(it).performClick() }
        type(R.id.axsRecipientFirstName, "Sam")
        type(R.id.axsRecipientLastName, "Rivera")
        type(R.id.axsRecipientEmail, email)
        // Draining the main looper lets the screen react to the typed fields, such as the Next
        // button's enabled state, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A dialog's message. */
    protected val AlertDialog.message get() = shadowOf(this).message.toString()

    protected fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        // Drains the looper so the button's action has run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the controller, not the activity, so callers can await screens and read intents.
     */
    protected fun yourTickets(): ActivityController<AXSYourTicketsActivity> = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup()

    /**
     * Null when no row has this title, or when the row has no status view.
     */
    protected fun ActivityController<AXSYourTicketsActivity>.status(title: String) = get().orderRow(title)?.findViewById<TextView>(R.id.axsOrderItemStatus)?.text?.toString()
}
