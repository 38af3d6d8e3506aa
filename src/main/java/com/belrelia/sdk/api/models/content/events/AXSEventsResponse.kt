package com.belrelia.sdk.api.models.content.events

import com.belrelia.sdk.models.ticketing.AXSTicketingEvent

/**
 * A page of events from v1/events.
 */
data class AXSEventsResponse(
    val events: List<AXSTicketingEvent>,
    val meta: AXSMetaInfo?,
)
