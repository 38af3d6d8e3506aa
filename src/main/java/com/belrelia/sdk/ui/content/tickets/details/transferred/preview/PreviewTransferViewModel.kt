/*
 * Prepares and runs a transfer of chosen tickets from one order to a recipient. The view model
 * narrows the order's tickets to the given ids, reads the current user's profile while it is being
 * built, and fetches a help URL in the background. Calling transfer sends the tickets, with an
 * optional OTP cookie, and turns the outcome into loading state, reporting a blocked operation
 * separately.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred.preview

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.api.models.user.tickets.transfer.AXSTransferError
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.ui.base.utils.IO
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsViewModel
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.mobileid.TransferMobileIdTickets
import kotlinx.coroutines.launch

open class PreviewTransferViewModel(
    orderId: String,
    ticketIds:List<String>,
    override val recipient: AXSTransferRecipient,
    findOrderById: FindOrderById,
    private val transferMobileIdTickets: TransferMobileIdTickets,
    getCurrentUserProfile: GetCurrentUserProfile,
    private val getSupportedLocales: GetSupportedLocales
) : TransferDetailsViewModel(orderId, findOrderById) {

    /**
     * Keeps the order's own ticket sequence; ids that match no ticket are ignored, and duplicate
     * ids never duplicate a ticket.
     */
    override val tickets = order.tickets.filter { ticketIds.contains(it.id) }
    /**
     * Called during construction; if the result has null data, the !! throws, so the view model
     * can't be created without a profile.
     */
    val profile = getCurrentUserProfile(GetCurrentUserProfile.Request()).data!!.profile
    var helpUrl: String = ""
        private set
    init {
        // Keeps the empty default when no help URL is available
        viewModelScope.launch(IO) {
            getSupportedLocales(GetSupportedLocales.Request()).data?.legals?.helpUrl?.let { helpUrl = it }
        }
    }

    fun transfer(otpCookie: String? = null) {
        state.load(scope) {
            val result = transferMobileIdTickets.invoke(
                TransferMobileIdTickets.Request(
                    tickets = tickets,
                    order = order,
                    transferRecipient = recipient,
                    otpCookie = otpCookie
                )
            )
            // A failure whose cause is an AXSTransferError with cfBlocked set becomes
            // OperationBlocked; every other result, success or failure, is passed to
            // handleProtectedOperationResult.
            if ((result.error?.e as? AXSTransferError)?.cfBlocked == true) {
                OtpProtectedActionBaseViewModel.State.OperationBlocked
            } else {
                handleProtectedOperationResult(result)
            }
        }
    }
}
