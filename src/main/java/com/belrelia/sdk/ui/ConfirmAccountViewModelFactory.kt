/*
 * Builds a ConfirmAccountViewModel for Koin, resolving its confirmedPartnerSignIn dependency from
 * the given scope by the type of that constructor parameter.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.content.account.info.password.confirm_account.ConfirmAccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfirmAccountViewModelFactory : Function2<Scope, ParametersHolder, ConfirmAccountViewModel> {

    /**
     * No positional parameters are read, so the scope is the only input.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ConfirmAccountViewModel = ConfirmAccountViewModel(
        confirmedPartnerSignIn = scope.get()
    )
}
