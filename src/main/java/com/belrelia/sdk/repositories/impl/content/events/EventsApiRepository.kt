/*
 * Implements EventsRepository by wrapping each EventsApi request in an AXSCall. Where the
 * interface returns less than the parsed response, it maps the response down to that part.
 */
package com.belrelia.sdk.repositories.impl.content.events

import com.belrelia.sdk.api.models.content.events.AXSEventsResponse
import com.belrelia.sdk.api.models.content.events.UpcomingEventsResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.models.ticketing.AXSTicketingCategory
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.repositories.content.events.EventsRepository

import java.util.Date

public class EventsApiRepository(
  private val api: EventsApi
): EventsRepository {
  
  /**
   * Arguments pass through by name unchanged, including excludeEvents, which EventsApi joins into
   * the excludedIds query value.
   */
  override fun getUpcomingEvents(
    page: Int,
    rows: Int,
    location: AXSLocation?,
    excludeEvents: List<String>,
  ): AXSCall<UpcomingEventsResponse, AXSApiError> = AXSCall {
    api.getUpcomingEvents(
      page = page,
      rows = rows,
      location = location,
      excludeEvents = excludeEvents,
    )
  }
  
  override fun getFeaturedEvents(location: AXSLocation?): AXSCall<List<AXSTicketingHomeItem>, AXSApiError> = AXSCall {
    api.getFeaturedEvents(location)
  }
  
  /**
   * The response is reduced to its first event; an empty events list makes first() throw
   * NoSuchElementException inside the mapping.
   */
  override fun getEventById(eventId: String): AXSCall<AXSTicketingEvent, AXSApiError> = AXSCall {
    api.getEventById(eventId).map { response -> response.events.first() }
  }
  
  /**
   * Returns the whole AXSEventsResponse, unlike getEventsFrom, which keeps only its events list.
   */
  override fun getEventsForCategories(
    categories: List<AXSTicketingCategory>,
    page: Int,
    rows: Int,
    start: Date,
    end: Date?,
    location: AXSLocation?,
  ): AXSCall<AXSEventsResponse, AXSApiError> = AXSCall {
    api.getEvents(
      categories = categories,
      page = page,
      rows = rows,
      start = start,
      end = end,
      location = location
    )
  }
  
  /**
   * The parameter order here differs from EventsApi.getEventForVenue, which takes page and rows
   * before venueId, so the positional arguments below are reordered to match.
   */
  override fun getEventsForVenue(
    venueId: String,
    page: Int,
    rows: Int,
  ): AXSCall<List<AXSTicketingEvent>, AXSApiError> = AXSCall {
    api.getEventForVenue(page, rows, venueId).map { response -> response.events }
  }
  
  override fun getEventsFrom(
    page: Int,
    rows: Int,
    start: Date,
    end: Date?,
    location: AXSLocation?,
  ): AXSCall<List<AXSTicketingEvent>, AXSApiError> = AXSCall {
    api.getEventsFrom(page, rows, start, end, location).map { response -> response.events }
  }
}
