/*
 * Builds a SellTicketsViewModel from the order id at positional index 0 and six dependencies, each
 * resolved from the Koin scope by the type of its constructor parameter.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SellTicketsViewModelFactory : Function2<Scope, ParametersHolder, SellTicketsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): SellTicketsViewModel = SellTicketsViewModel(
        orderId = params.elementAt(0, String::class),
        findOrderById = scope.get(),
        getContiguousTickets = scope.get(),
        convertToDigital = scope.get(),
        checkConversionStatus = scope.get(),
        getCurrentRegion = scope.get(),
        sellOrderState = scope.get()
    )
}
