/*
 * Shares e-tickets from Your Tickets by navigating straight to the share graph for an order id. It
 * chooses two tickets and a recipient, then confirms on the review screen. The first test gets the
 * success dialog at once. The second, for a user signed in with a one-time code, must first pass
 * the code screen, where a wrong code is refused before the right one is taken.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import android.app.AlertDialog
import androidx.core.os.bundleOf
import com.belravel.awaitDialog
import com.belravel.awaitScreen
import com.belravel.click
import com.belravel.navController
import com.belravel.submitRefusedThenRight
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionCodeFragment
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.share.ShareETicketsFragment
import com.belrelia.sdk.ui.content.tickets.share.review.ReviewShareFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Share of e-tickets, against the replacement server's share stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShareTest : TicketsFlowTest() {

    /** Your Tickets with the share flow of [orderId] opened through its graph (the e-ticket screen's route to it is not written yet). */
    private fun shareFlow(orderId: String): Pair<ActivityController<AXSYourTicketsActivity>, ReviewShareFragment> {
        val activity = yourTickets()
        // Navigates by graph id, with the order id passed as the "orderId" argument.
        activity.get().navController.navigate(R.id.axs_order_share_flow, bundleOf("orderId" to orderId))
        val start = activity.awaitScreen<ShareETicketsFragment>()
        start.choose(2, "sam.rivera@example.com")
        start.click(R.id.axsRecipientNextBtn)
        val review = activity.awaitScreen<ReviewShareFragment>()
        // The review screen's model carries the email typed on the start screen.
        assertEquals("sam.rivera@example.com", review.model.email)
        review.click(R.id.axsReviewShareConfirmBtn)
        // Returns the controller so callers can wait for later screens in the same activity.
        return activity to review
    }

    @Test
    fun sharesETicketsToAnEmail() {
        signIn("jordan.avery@example.com", "Courtside-24")
        shareFlow("ORD-1")
        awaitDialog().apply {
            assertEquals("2 tickets were shared with sam.rivera@example.com.", message)
            // Closes the result dialog and drains the looper.
            press(AlertDialog.BUTTON_NEUTRAL)
        }
    }

    @Test
    fun protectedShareGoesThroughAfterTheCodeIsEntered() {
        signIn("riley.park@example.com", "Fastbreak-9", otp = "318604")
        val (activity, _) = shareFlow("ORD-4")
        val otp = activity.awaitScreen<OtpProtectedActionCodeFragment>()
        // A wrong code shows the refusal banner. The code given at sign-in is then accepted, and
        // the share completes with the same message as the unprotected path.
        otp.submitRefusedThenRight(R.id.axsVerificationCodeInput, R.id.axsVerificationCodeSubmit, R.id.axsVerificationCodeBanner,
            "000000", "The code is incorrect.", "318604")
        assertEquals("2 tickets were shared with sam.rivera@example.com.", awaitDialog().message)
    }
}
