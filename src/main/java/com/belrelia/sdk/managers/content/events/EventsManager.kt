/*
 * Groups the five event use cases (upcoming, by ID, by categories, for venue, by date range) as
 * public properties that callers invoke directly, while the internal constructor keeps
 * construction inside the module.
 */
package com.belrelia.sdk.managers.content.events

import com.belrelia.sdk.usecases.content.events.GetEventByCategories
import com.belrelia.sdk.usecases.content.events.GetEventById
import com.belrelia.sdk.usecases.content.events.GetEventsByDateRange
import com.belrelia.sdk.usecases.content.events.GetEventsForVenue
import com.belrelia.sdk.usecases.content.events.GetUpcomingEvents

class EventsManager internal constructor(
    val getUpcomingEvents: GetUpcomingEvents,
    val getEventById: GetEventById,
    val getEventByCategories: GetEventByCategories,
    val getEventForVenue: GetEventsForVenue,
    val getEventsByDateRange: GetEventsByDateRange
)
