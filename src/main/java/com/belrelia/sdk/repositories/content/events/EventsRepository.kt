/*
 * Declares the event queries as AXSCall values that fail with AXSApiError. Paged queries take page
 * and rows, and the location-aware ones accept a null location. Some answer a response envelope,
 * others a bare list of events.
 */
package com.belrelia.sdk.repositories.content.events

import com.belrelia.sdk.api.models.content.events.AXSEventsResponse
import com.belrelia.sdk.api.models.content.events.UpcomingEventsResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingCategory
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import java.util.Date

/**
 * Where the SDK gets events: home-screen lists, one event, and events filtered by category, date
 * range or venue.
 */
interface EventsRepository {
    /**
     * excludeEvents names events to leave out of the result. The answer is the
     * UpcomingEventsResponse envelope, not a list.
     */
    fun getUpcomingEvents(
        page: Int,
        rows: Int,
        location: AXSLocation?,
        excludeEvents: List<String>,
    ): AXSCall<UpcomingEventsResponse, AXSApiError>

    fun getFeaturedEvents(location: AXSLocation?): AXSCall<List<AXSTicketingHomeItem>, AXSApiError>

    fun getEventById(eventId: String): AXSCall<AXSTicketingEvent, AXSApiError>

    /**
     * start is required and end may be null. The answer is the AXSEventsResponse envelope, unlike
     * getEventsFrom, which has the same date and location parameters but returns a plain list.
     */
    fun getEventsForCategories(
        categories: List<AXSTicketingCategory>,
        page: Int,
        rows: Int,
        start: Date,
        end: Date?,
        location: AXSLocation?,
    ): AXSCall<AXSEventsResponse, AXSApiError>

    fun getEventsForVenue(venueId: String, page: Int, rows: Int): AXSCall<List<AXSTicketingEvent>, AXSApiError>

    fun getEventsFrom(
        page: Int,
        rows: Int,
        start: Date,
        end: Date?,
        location: AXSLocation?,
    ): AXSCall<List<AXSTicketingEvent>, AXSApiError>
}
