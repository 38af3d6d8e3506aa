package com.belrelia.sdk.models

/**
 * The event an order is for: its title, venue, start (local to the venue, and in UTC) and door
 * times; a livestream is shown in the device's time zone, a date-only event without a start time.
 */
data class AXSEvent(
    val id: String? = null,
    val title: String = "",
    val startDate: AXSTime = AXSTime(null as java.util.Date?),
    val startDateUTC: AXSTime = AXSTime(null as java.util.Date?),
    val doorsOpenedTime: AXSTime = AXSTime(null as java.util.Date?),
    val doorsOpenedTimeUTC: AXSTime = AXSTime(null as java.util.Date?),
    val venue: AXSVenue = AXSVenue(),
    val ticketingVeritixEventId: String? = null,
    val livestreamEnabled: Boolean = false,
    val isDateOnly: Boolean = false
)
