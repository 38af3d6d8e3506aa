/*
 * Looks up one event by id through the repository and wraps it in Response; a failed call gives an
 * error and no data.
 */
package com.belrelia.sdk.usecases.content.events

import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Gets one event, with its promotions, by its id.
 */
class GetEventById(
    private val repository: EventsRepository
) : AsyncUseCase<GetEventById.Request, GetEventById.Response>() {

    data class Request(val eventId: String)

    data class Response(val event: AXSTicketingEvent)

    /**
     * The id is sent as given, with no check for an empty or malformed value.
     */
    override suspend fun execute(request: Request): UseCase.Result<Response> =
        repository.getEventById(request.eventId).toResult(::Response)
}
