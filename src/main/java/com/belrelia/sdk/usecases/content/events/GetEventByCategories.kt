/*
 * Resolves the start of the date window, then asks the repository for a page of events in the
 * given categories. The mapping keeps the events and the nullable meta info from the repository's
 * answer, and errors pass through toResult unchanged.
 */
package com.belrelia.sdk.usecases.content.events

import com.belrelia.sdk.api.models.content.events.AXSMetaInfo
import com.belrelia.sdk.core.utils.time.TimeProvider
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingCategory
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.repositories.content.events.EventsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult
import java.util.Date

/**
 * Gets a page of events in any of the given categories, from [Request.start] (now when null) to
 * [Request.end] (open when null).
 */
class GetEventByCategories(
    private val repository: EventsRepository,
    private val timeProvider: TimeProvider
) : AsyncUseCase<GetEventByCategories.Request, GetEventByCategories.Response>() {

    data class Request(
        val categories: List<AXSTicketingCategory>,
        val page: Int,
        val rows: Int,
        val start: Date? = null,
        val end: Date? = null,
        val location: AXSLocation? = null
    )

    /**
     * Unlike the other event queries, this response also carries meta info, which may be null.
     */
    data class Response(val events: List<AXSTicketingEvent>, val meta: AXSMetaInfo?)

    override suspend fun execute(request: Request): UseCase.Result<Response> = with(request) {
        /**
         * Without a start, the TimeProvider's current time is used, and the !! throws if that time
         * has no date. A null end is passed on as is.
         */
        val from = start ?: timeProvider.getCurrentTime().date!!
        /**
         * location is optional and is passed through unchanged, null included.
         */
        repository.getEventsForCategories(categories, page, rows, from, end, location).toResult { Response(it.events, it.meta) }
    }
}
