/*
 * Koin factory function that builds a GoogleWalletApi from the SDK-wide API delegate held on
 * AXSSDK and a fresh default Gson, ignoring its scope and parameters.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.repositories.impl.user.tickets.wallet.GoogleWalletApi
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GoogleWalletApiDefinition : Function2<Scope, ParametersHolder, GoogleWalletApi> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): GoogleWalletApi =
      GoogleWalletApi(AXSSDK.apiDelegate, Gson())
}
