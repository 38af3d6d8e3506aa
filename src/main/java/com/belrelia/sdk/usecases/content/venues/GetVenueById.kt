/*
 * Looks up one venue by id and wraps it in Response; the call's error, if any, is carried with no
 * data.
 */
package com.belrelia.sdk.usecases.content.venues

import com.belrelia.sdk.models.ticketing.AXSTicketingVenue
import com.belrelia.sdk.repositories.content.venues.VenuesRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Gets one venue by its id.
 */
class GetVenueById(
    private val repository: VenuesRepository
) : AsyncUseCase<GetVenueById.Request, GetVenueById.Response>() {

    data class Request(val venueId: String)

    data class Response(val venue: AXSTicketingVenue)

    override suspend fun execute(request: Request): UseCase.Result<Response> =
        repository.getVenueById(request.venueId).toResult(::Response)
}
