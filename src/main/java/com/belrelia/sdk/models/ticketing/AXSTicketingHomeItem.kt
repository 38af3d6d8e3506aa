package com.belrelia.sdk.models.ticketing

/**
 * A single entry that appears on the ticketing home screen. This represents either an [AXSTicketingHomeEvent] or
 * an [AXSTicketingHomeSeries] of events.
 */
sealed class AXSTicketingHomeItem(
    /** @return the entry's unique identifier. */
    val id: String
) {
    /** Represents an [AXSTicketingHomeEvent] in the home screen. */
    data class Event(val event: AXSTicketingHomeEvent) : AXSTicketingHomeItem(event.id)

    /** Represents an [AXSTicketingHomeSeries] of events in the home screen. */
    data class Series(val series: AXSTicketingHomeSeries) : AXSTicketingHomeItem(series.id)
}
