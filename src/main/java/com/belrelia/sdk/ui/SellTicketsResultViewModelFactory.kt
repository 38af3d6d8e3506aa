/*
 * Creates a SellTicketsResultViewModel with no arguments, and the Koin scope and parameters are
 * not read.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds no state of its own.
 */
internal object SellTicketsResultViewModelFactory : Function2<Scope, ParametersHolder, SellTicketsResultViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): SellTicketsResultViewModel =
        SellTicketsResultViewModel()
}
