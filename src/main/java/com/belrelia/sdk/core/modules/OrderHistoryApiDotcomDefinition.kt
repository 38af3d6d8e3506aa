/*
 * Builds the order-history API client by passing the OrderHistoryApiDotcom constructor to
 * buildApi, along with a block that registers Gson type adapters. Each registerTypeAdapter call in
 * the block ties one model class to its own deserializer. The models covered are order history,
 * order, ticket, venue, event, transfer recipient and listing. Only the order deserializer depends
 * on the Koin scope, which its lambda captures to reach the Android context.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.models.AXSEvent
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.models.AXSVenue
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.EventDeserializer
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.ListingDeserializer
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderDeserializer
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiDotcom
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryDeserializer
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.TicketDeserializer
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.TransferRecipientDeserializer
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.VenueDeserializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderHistoryApiDotcomDefinition : Function2<Scope, ParametersHolder, OrderHistoryApiDotcom> {
  /**
   * The params argument is never read, and the scope is used only inside the order deserializer's
   * lambda.
   */
  override operator fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): OrderHistoryApiDotcom = buildApi(::OrderHistoryApiDotcom) {
    registerTypeAdapter(AXSOrderHistory::class.java, OrderHistoryDeserializer())
    // Order deserializer resolves string resources through the application context
    registerTypeAdapter(AXSOrder::class.java, OrderDeserializer {
      // `it` is the deserializer's argument, a string resource id. The context is looked up on each
      // call rather than once when the API is built.
      scope.androidContext().getString(it)
    })
    // Every run of this definition creates new deserializer instances, so no adapter object is
    // shared between separately built clients.
    registerTypeAdapter(AXSTicket::class.java, TicketDeserializer())
    registerTypeAdapter(AXSVenue::class.java, VenueDeserializer())
    registerTypeAdapter(AXSEvent::class.java, EventDeserializer())
    registerTypeAdapter(AXSTransferRecipient::class.java, TransferRecipientDeserializer())
    registerTypeAdapter(AXSOfferListing::class.java, ListingDeserializer())
  }
}
