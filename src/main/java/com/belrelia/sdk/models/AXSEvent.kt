package com.belrelia.sdk.models

/**
 * The event an order is for: its title, venue and start (local to the venue, and in UTC).
 */
data class AXSEvent(
    val id: String? = null,
    val title: String? = null,
    val startDate: AXSTime = AXSTime(null as java.util.Date?),
    val startDateUTC: AXSTime = AXSTime(null as java.util.Date?),
    val venue: AXSVenue? = null,
    val ticketingVeritixEventId: String? = null
)
