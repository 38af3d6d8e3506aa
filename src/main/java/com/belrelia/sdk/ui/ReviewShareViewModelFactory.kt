package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.share.review.ReviewShareViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReviewShareViewModelFactory : Function2<Scope, ParametersHolder, ReviewShareViewModel> {

    /**
     * Parameters are positional: order id, ticket id array, first name, last name, email. Index 1 must
     * be an Array<String>, which becomes a List.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReviewShareViewModel = ReviewShareViewModel(
        orderId = params.elementAt(0, String::class),
        ticketIds = params.elementAt<Array<String>>(1, Array<String>::class).toList(),
        firstName = params.elementAt(2, String::class),
        lastName = params.elementAt(3, String::class),
        email = params.elementAt(4, String::class),
        findOrderById = scope.get(),
        shareETickets = scope.get()
    )
}
