/*
 * Builds a TransferFlashTicketsViewModel from the order id at index 0, three dependencies resolved
 * from the Koin scope, and the TransferFlashTicketsEmailRegexp supplier.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.transfer.TransferFlashTicketsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransferFlashTicketsViewModelFactory : Function2<Scope, ParametersHolder, TransferFlashTicketsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): TransferFlashTicketsViewModel =
        TransferFlashTicketsViewModel(
            orderId = params.elementAt(0, String::class),
            findOrderById = scope.get(),
            getRecentTransferredContactList = scope.get(),
            getContiguousTickets = scope.get(),
            emailRegexp = TransferFlashTicketsEmailRegexp
        )
}
