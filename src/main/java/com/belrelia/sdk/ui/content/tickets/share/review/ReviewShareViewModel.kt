package com.belrelia.sdk.ui.content.tickets.share.review

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.belrelia.sdk.models.AXSOtpType
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseViewModel
import com.belrelia.sdk.ui.content.tickets.ArgsNavDirections
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.ShareETickets

/** The e-tickets of the order to share, and the recipient's name and e-mail. */
data class ReviewShareFragmentArgs(
    val orderId: String, val ticketIds: Array<String>, val firstName: String, val lastName: String, val email: String
) : NavArgs {
    fun toBundle() = bundleOf("orderId" to orderId, "ticketIds" to ticketIds, "firstName" to firstName, "lastName" to lastName, "email" to email)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReviewShareFragmentArgs(
            requireNotNull(bundle.getString("orderId")), requireNotNull(bundle.getStringArray("ticketIds")),
            bundle.getString("firstName").orEmpty(), bundle.getString("lastName").orEmpty(), bundle.getString("email").orEmpty()
        )
    }
}

/** From the share review to the one-time password that the server asks for. */
class ReviewShareFragmentDirections private constructor() {
    companion object {
        fun actionAxsReviewShareToOtp(type: AXSOtpType): NavDirections =
            ArgsNavDirections(R.id.action_axs_review_share_to_otp, bundleOf("type" to type))
    }
}

/** Shares the chosen e-tickets of the order with the recipient; [state] tells how it went. */
class ReviewShareViewModel(
    orderId: String,
    ticketIds: List<String>,
    val firstName: String,
    val lastName: String,
    val email: String,
    findOrderById: FindOrderById,
    private val shareETickets: ShareETickets
) : OtpProtectedActionBaseViewModel() {

    val order = findOrderById(FindOrderById.Request(orderId)).data!!.order

    /** In the order's sequence. */
    val tickets = order.tickets.filter { it.id in ticketIds }

    fun share(otpCookie: String? = null) {
        state.load(scope) {
            handleProtectedOperationResult(
                shareETickets(ShareETickets.Request(tickets, order, firstName, lastName, email, otpCookie))
            )
        }
    }
}
