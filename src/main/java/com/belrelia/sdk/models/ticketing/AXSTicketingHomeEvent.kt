package com.belrelia.sdk.models.ticketing

import com.belrelia.sdk.models.AXSTime
import java.io.Serializable

/**
 * An event as shown on the ticketing home screen.
 */
data class AXSTicketingHomeEvent(
    /** @return this event's unique identifier. */
    val id: String,
    /** @return this event's title. */
    val title: String,
    /** @return this event's details URL. Can be null. */
    val url: String?,
    /** @return this event's start time. */
    val startTime: AXSTime,
    /** Event image URL. Can be null. */
    val imageUrl: String?,
    /** @return this event location's name. */
    val venueName: String,
    /** @return this event location's city. Can be null. */
    val venueCity: String?,
    /** @return this event location's state. Can be null. */
    val venueState: String?,
    /** @return whether this event is date-only. */
    val dateOnly: Boolean,
    /** @return whether the event start time is hidden. */
    val hideEventTime: Boolean,
    /** Associated Veritix event id. Can be null. */
    val veritixEventId: String?,
): Serializable
