/*
 * Builds a PreviewTransferViewModel from three positional parameters, namely the order id, the
 * ticket id array and the transfer recipient, and four dependencies resolved from the Koin scope.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.ui.content.tickets.details.transferred.preview.PreviewTransferViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreviewTransferViewModelFactory : Function2<Scope, ParametersHolder, PreviewTransferViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): PreviewTransferViewModel = PreviewTransferViewModel(
        orderId = params.elementAt(0, String::class),
        ticketIds = params.elementAt<Array<String>>(1, Array<String>::class).toList(),
        recipient = params.elementAt(2, AXSTransferRecipient::class),
        findOrderById = scope.get(),
        transferMobileIdTickets = scope.get(),
        getCurrentUserProfile = scope.get(),
        getSupportedLocales = scope.get()
    )
}
