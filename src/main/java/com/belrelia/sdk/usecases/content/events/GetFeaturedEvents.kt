/*
 * Fetches featured events for an optional location through the events repository and returns them
 * as a use-case result. The repository call is built first and then awaited, and its data and
 * error are mapped separately into the result.
 */
package com.belrelia.sdk.usecases.content.events

import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Gets featured events for a location
 */
class GetFeaturedEvents(
    private val repository: EventsRepository
) : AsyncUseCase<GetFeaturedEvents.Request, GetFeaturedEvents.Response>() {
    
    data class Request(
        val location: AXSLocation?
    )
    
    data class Response(
        val events: List<AXSTicketingHomeItem>
    )
    
    override suspend fun execute(request: Request): UseCase.Result<Response> {
        val result = repository.getFeaturedEvents(request.location)
        val response = result.executeAsync()
        /**
         * Each side is null when the response lacks it, and data and error are not checked against
         * each other.
         */
        return UseCase.Result(
            response.data?.let { Response(it) },
            response.error?.let { UseCase.Error(it) }
        )
    }
}
