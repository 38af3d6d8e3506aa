/*
 * Builds a ShareETicketsViewModel from the order id at index 0, a findOrderById dependency from
 * the Koin scope, and an email pattern supplier.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.share.ShareETicketsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShareETicketsViewModelFactory : Function2<Scope, ParametersHolder, ShareETicketsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): ShareETicketsViewModel = ShareETicketsViewModel(
        orderId = params.elementAt(0, String::class),
        findOrderById = scope.get(),
        emailRegexp = ShareETicketsEmailRegexp
    )
}
