/*
 * Creates a ReviewTransferResultViewModel with no arguments, ignoring both the Koin scope and the
 * passed parameters.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.details.transferred.review.ReviewTransferResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds no state, so this single object can serve any number of resolutions.
 */
internal object ReviewTransferResultViewModelFactory : Function2<Scope, ParametersHolder, ReviewTransferResultViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): ReviewTransferResultViewModel =
        ReviewTransferResultViewModel()
}
