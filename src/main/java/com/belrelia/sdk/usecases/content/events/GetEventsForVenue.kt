/*
 * Passes the venue id, page and rows to the repository and wraps the returned events in Response,
 * or passes the call's error through.
 */
package com.belrelia.sdk.usecases.content.events

import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Gets a page of the events held at a venue.
 */
class GetEventsForVenue(
    private val repository: EventsRepository
) : AsyncUseCase<GetEventsForVenue.Request, GetEventsForVenue.Response>() {

    data class Request(val venueId: String, val page: Int, val rows: Int)

    data class Response(val events: List<AXSTicketingEvent>)

    /**
     * No check is made on the id or the paging values here.
     */
    override suspend fun execute(request: Request): UseCase.Result<Response> =
        repository.getEventsForVenue(request.venueId, request.page, request.rows).toResult(::Response)
}
