/*
 * Koin definition that produces the tickets API client by handing its constructor to buildApi with
 * no custom adapters, leaving scope and parameters unused.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.repositories.impl.user.tickets.TicketsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TicketsApiDefinition : Function2<Scope, ParametersHolder, TicketsApi> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): TicketsApi =
      buildApi(::TicketsApi)
}
