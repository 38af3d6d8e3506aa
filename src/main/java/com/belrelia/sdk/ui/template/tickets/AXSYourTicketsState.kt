package com.belrelia.sdk.ui.template.tickets

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTransferRecipient

/**
 * What the Your Tickets list asks its screen to do.
 */
object AXSYourTicketsState {
    sealed class ViewCommand {
        /** An order with tickets the user holds was tapped. */
        data class NavigateAvailable(val order: AXSOrder) : ViewCommand()
        data class NavigateToWebPage(val url: String) : ViewCommand()
        /** An order whose tickets were all shared was tapped. */
        data class SharedOrderClicked(val order: AXSOrder) : ViewCommand()
        /** An order whose tickets were all transferred, to [recipient], was tapped. */
        data class TransferredOrderClicked(val order: AXSOrder, val recipient: AXSTransferRecipient) : ViewCommand()
        data class ReloadOrderHistory(val allowCache: Boolean, val forceReload: Boolean) : ViewCommand()
        object ShowAppleRegistrationAlert : ViewCommand()
    }
}
