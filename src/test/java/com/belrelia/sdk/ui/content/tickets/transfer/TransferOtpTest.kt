/*
 * Checks what Transfer on an e-ticket order does before the transfer activity starts. A user with
 * a phone must enter a code first; a user without one goes straight on. tapETicketsTransfer opens
 * the order from Your Tickets and clicks Transfer. awaitTransferStarted waits for a started intent
 * and checks that it targets AXSTransferTicketsActivity.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import com.belravel.awaitScreen
import com.belravel.click
import com.belravel.tapOrder
import com.belravel.type
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionCodeFragment
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.details.OrderScreens
import com.belrelia.sdk.ui.content.tickets.details.etickets.ETicketsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * An e-ticket's Transfer: the one-time-password step for a user with a phone, none without (its own
 * class, since a verified code lets the same user's later sign-ins skip the code).
 */
@RunWith(RobolectricTestRunner::class)
class TransferOtpTest : TicketsFlowTest() {

    /** Opens the e-ticket order [title] from Your Tickets and taps Transfer. */
    private fun tapETicketsTransfer(title: String) = yourTickets().also { activity ->
        activity.get().tapOrder(title)
        // The Transfer control sits on the e-ticket screen that tapping the order opens.
        activity.awaitScreen<ETicketsFragment>().click(R.id.axsTicketDetailsIncludeTransfer)
    }

    private fun ActivityController<AXSYourTicketsActivity>.awaitTransferStarted() {
        // Peeking waits without consuming the intent. nextStartedActivity then consumes it, so a
        // second call would see a later intent.
        idleUntil("the transfer started") { shadowOf(get()).peekNextStartedActivity() != null }
        assertEquals(AXSTransferTicketsActivity::class.java.name, shadowOf(get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun anETicketsTransferAsksAUserWithAPhoneForTheCodeThenOpensTheTransfer() {
        signIn("riley.park@example.com", "Fastbreak-9", otp = "318604")
        val activity = tapETicketsTransfer("River Rams vs Valley Comets")
        val otp = activity.awaitScreen<OtpProtectedActionCodeFragment>()
        // The message shows the cached profile's phone, whose id is checked next. The code typed
        // is the one given at sign-in.
        assertEquals("Enter the code we sent to +1 4125550143.", otp.text(R.id.axsVerificationCodeMessage))
        assertEquals("ph-1004", cache.userProfile!!.phone!!.id)
        otp.type(R.id.axsVerificationCodeInput, "318604")
        otp.click(R.id.axsVerificationCodeSubmit)
        activity.awaitTransferStarted()
    }

    @Test
    fun anETicketsTransferOfAUserWithoutAPhoneOpensTheTransferAtOnce() {
        // This profile has no phone, so no code screen comes between the tap and the started
        // transfer.
        signIn(OrderScreens.morgan)
        tapETicketsTransfer("Valley Comets Playoff Night").awaitTransferStarted()
    }
}
