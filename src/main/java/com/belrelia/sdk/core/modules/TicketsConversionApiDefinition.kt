/*
 * Koin definition that builds the ticket-conversion API client through buildApi from its
 * constructor alone, registering no custom adapters and reading neither the scope nor the
 * parameters.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.repositories.impl.user.tickets.conversion.TicketsConversionApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TicketsConversionApiDefinition : Function2<Scope, ParametersHolder, TicketsConversionApi> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): TicketsConversionApi =
      buildApi(::TicketsConversionApi)
}
