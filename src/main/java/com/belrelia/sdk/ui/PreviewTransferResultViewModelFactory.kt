/*
 * Creates a PreviewTransferResultViewModel with no arguments, so both the Koin scope and the
 * passed parameters are ignored.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.tickets.details.transferred.preview.PreviewTransferResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds no state, so this single object can serve any number of resolutions.
 */
internal object PreviewTransferResultViewModelFactory : Function2<Scope, ParametersHolder, PreviewTransferResultViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): PreviewTransferResultViewModel =
        PreviewTransferResultViewModel()
}
