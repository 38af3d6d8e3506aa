/*
 * Each resale or conversion use case forwards its request to one `TicketsRepository` call and maps
 * the payload into a small `Response` through `toResult`. A listing returned by
 * `ListTicketsForSale` is what `RetractListing` takes back. `ConvertToDigital` and
 * `CheckConversionStatus` send the same order and tickets, with a null `contextId` replaced by "".
 */
package com.belrelia.sdk.usecases.user.tickets.selling

import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.toResult

/** What listing tickets at a price costs the seller. */
class GetSellerFees(private val repository: TicketsRepository) : AsyncUseCase<GetSellerFees.Request, GetSellerFees.Response>() {
    data class Request(val pricePerTicket: Float, val ticketsIds: List<String>, val region: AXSRegionData)
    data class Response(val fees: AXSSellerFees)

    /**
     * The repository takes the ticket ids before the price, the reverse of the order of
     * `Request`'s fields.
     */
    override suspend fun execute(request: Request) =
        repository.getSellerFees(request.ticketsIds, request.pricePerTicket, request.region).toResult { Response(it) }
}

/** Lists tickets of an order for resale. */
class ListTicketsForSale(private val repository: TicketsRepository) : AsyncUseCase<ListTicketsForSale.Request, ListTicketsForSale.Response>() {
    data class Request(
        val pricePerTicket: Float,
        val order: AXSOrder,
        val ticketIds: List<String>,
        val splitFormat: AXSOfferListing.SplitFormat,
        val expirationFormat: AXSOfferListing.ExpirationFormat,
        val message: String?
    )
    data class Response(val listing: AXSOfferListing)

    override suspend fun execute(request: Request) = with(request) {
        /**
         * The arguments are positional, and `message` stays null when the seller gives none.
         */
        repository.listTicketsForSale(pricePerTicket, order, ticketIds, splitFormat, expirationFormat, message).toResult { Response(it) }
    }
}

/** Takes a listing off resale. */
class RetractListing(private val repository: TicketsRepository) : AsyncUseCase<RetractListing.Request, RetractListing.Response>() {
    data class Request(val listing: AXSOfferListing, val order: AXSOrder)
    /**
     * `Response` carries nothing: success only means that `toResult` found no error.
     */
    object Response

    override suspend fun execute(request: Request) =
        repository.retractListing(request.listing, request.order).toResult { Response }
}

/** Starts converting an order's tickets to digital (Flash) tickets. */
class ConvertToDigital(private val repository: TicketsRepository) : AsyncUseCase<ConvertToDigital.Request, ConvertToDigital.Response>() {
    data class Request(val order: AXSOrder, val tickets: List<AXSTicket>)
    data class Response(val started: Boolean)

    /**
     * `started` copies the server's success flag, so it can be false without any error in the
     * result.
     */
    override suspend fun execute(request: Request) =
        repository.convertTicketsToFlash(request.order.contextId.orEmpty(), request.order, request.tickets).toResult { Response(it.success) }
}

/** Whether all the given tickets of an order are converted to digital tickets. */
class CheckConversionStatus(private val repository: TicketsRepository) : AsyncUseCase<CheckConversionStatus.Request, CheckConversionStatus.Response>() {
    data class Request(val order: AXSOrder, val tickets: List<AXSTicket>)
    data class Response(val converted: Boolean)

    /**
     * Example: `isSuccess` true with statuses [converted, not converted] gives false. A null or
     * empty status list also gives false, even when `isSuccess` is true. Only a non-empty list in
     * which every entry is converted gives true.
     */
    override suspend fun execute(request: Request) =
        repository.checkConversionStatus(request.order.contextId.orEmpty(), request.order, request.tickets).toResult { status ->
            Response(status.isSuccess && !status.statuses.isNullOrEmpty() && status.statuses.all { it.isConverted })
        }
}
