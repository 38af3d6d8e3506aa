/*
 * Builds an OutboxViewModel from a positional order id at index 0, with four dependencies, each
 * resolved from the Koin scope by the type of its constructor parameter.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.details.outbox.OutboxViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OutboxViewModelFactory : Function2<Scope, ParametersHolder, OutboxViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): OutboxViewModel = OutboxViewModel(
        orderId = params.elementAt(0, String::class),
        findOrderById = scope.get(),
        getUserProfile = scope.get(),
        getEventById = scope.get(),
        getOrderHistoryUpdateDate = scope.get()
    )
}
