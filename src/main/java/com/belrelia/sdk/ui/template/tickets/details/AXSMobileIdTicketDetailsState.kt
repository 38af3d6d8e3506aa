/*
 * Each instance holds one command stream. Because it is a SingleLiveEvent, each command reaches
 * only the first observer that gets it, and an observer that subscribes again later does not see
 * the same command a second time.
 */
package com.belrelia.sdk.ui.template.tickets.details

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.utils.SingleLiveEvent

/** The mobile-ID widget's commands to its host screen. */
class AXSMobileIdTicketDetailsState {

    /**
     * A value set before anyone observes is still delivered once, to the first observer that
     * becomes active.
     */
    val viewCommandStream = SingleLiveEvent<ViewCommand>()

    sealed class ViewCommand {
        data class NavigateToSellTickets(val order: AXSOrder) : ViewCommand()
        data class NavigateToTransferTickets(val order: AXSOrder) : ViewCommand()
        object NavigateToTempAccountConfirmation : ViewCommand()
        data class NavigateToWebPage(val url: String) : ViewCommand()
        data class NavigateToDonationsPage(val order: AXSOrder) : ViewCommand()
        data class NavigateToWalletExplanation(val order: AXSOrder) : ViewCommand()
        data class RefundLoadingStateChanged(val visible: Boolean) : ViewCommand()
    }
}
