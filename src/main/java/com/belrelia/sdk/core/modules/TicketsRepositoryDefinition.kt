/*
 * Assembles the tickets repository by resolving its collaborators from the Koin scope and passing
 * them positionally to TicketsApiRepository. Those collaborators are the tickets, listing,
 * conversion and Google Wallet API clients, an order-history API provider and the cache manager.
 * Each must already be registered, or Koin throws when the repository is requested.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.repositories.impl.user.tickets.TicketsApi
import com.belrelia.sdk.repositories.impl.user.tickets.TicketsApiRepository
import com.belrelia.sdk.repositories.impl.user.tickets.conversion.TicketsConversionApi
import com.belrelia.sdk.repositories.impl.user.tickets.listing.ListingApi
import com.belrelia.sdk.repositories.impl.user.tickets.wallet.GoogleWalletApi
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApiProvider
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TicketsRepositoryDefinition : Function2<Scope, ParametersHolder, TicketsRepository> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): TicketsRepository =
      TicketsApiRepository(scope.get<TicketsApi>(), scope.get<ListingApi>(),
      scope.get<OrderHistoryApiProvider>(), scope.get<TicketsConversionApi>(),
      scope.get<GoogleWalletApi>(), scope.get<CacheManager>())
}
