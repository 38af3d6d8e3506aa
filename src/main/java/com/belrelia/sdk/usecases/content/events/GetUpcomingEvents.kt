/*
 * Fetches one page of upcoming events for an optional location, leaving out events the caller
 * already holds. The exclusion list is reduced to ids before the repository call, which is then
 * awaited; its events and paging meta info are placed in the response.
 */
package com.belrelia.sdk.usecases.content.events

import com.belrelia.sdk.api.models.content.events.AXSMetaInfo
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Gets upcoming events for a location
 */
class GetUpcomingEvents(
    private val repository: EventsRepository
) : AsyncUseCase<GetUpcomingEvents.Request, GetUpcomingEvents.Response>() {
    
    data class Request(
        val page: Int,
        val rows: Int,
        val location: AXSLocation?,
        val excludeEvents: List<AXSTicketingHomeItem> = emptyList()
    )
    
    data class Response(
        val events: List<AXSTicketingHomeItem>,
        val meta: AXSMetaInfo
    )
    
    override suspend fun execute(request: Request): UseCase.Result<Response> {
        val result = repository.getUpcomingEvents(
            request.page,
            request.rows,
            request.location,
            request.excludeEvents.map { it.id }
        )
        val response = result.executeAsync()
        /**
         * If the response has no data, the whole Response is null rather than partly filled.
         */
        return UseCase.Result(
            response.data?.let { Response(it.events, it.meta) },
            response.error?.let { UseCase.Error(it) }
        )
    }
}
