/*
 * Builds a MixedTicketsViewModel from one positional order id plus a findOrderById dependency
 * resolved from the Koin scope.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.details.mixed.MixedTicketsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MixedTicketsViewModelFactory : Function2<Scope, ParametersHolder, MixedTicketsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): MixedTicketsViewModel = MixedTicketsViewModel(
        orderId = params.elementAt(0, String::class),
        findOrderById = scope.get()
    )
}
