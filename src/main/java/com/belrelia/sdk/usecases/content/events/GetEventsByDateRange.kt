/*
 * Same shape as the category query, without categories or meta info: a page of events from a start
 * date, an optional end, and an optional location.
 */
package com.belrelia.sdk.usecases.content.events

import com.belrelia.sdk.core.utils.time.TimeProvider
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult
import java.util.Date

/**
 * Gets a page of events of any category from [Request.start] (now when null) to [Request.end]
 * (open when null).
 */
class GetEventsByDateRange(
    private val repository: EventsRepository,
    private val timeProvider: TimeProvider
) : AsyncUseCase<GetEventsByDateRange.Request, GetEventsByDateRange.Response>() {

    data class Request(
        val page: Int,
        val rows: Int,
        val start: Date? = null,
        val end: Date? = null,
        val location: AXSLocation? = null
    )

    data class Response(val events: List<AXSTicketingEvent>)

    override suspend fun execute(request: Request): UseCase.Result<Response> = with(request) {
        /**
         * The start falls back to the TimeProvider's current time, and the !! throws when that has
         * no date; end and location pass through as given, null included.
         */
        repository.getEventsFrom(page, rows, start ?: timeProvider.getCurrentTime().date!!, end, location).toResult(::Response)
    }
}
