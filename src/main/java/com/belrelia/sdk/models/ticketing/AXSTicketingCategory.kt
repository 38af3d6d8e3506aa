package com.belrelia.sdk.models.ticketing

/**
 * A major category of events (e.g. "Sports"); events are filtered by its name.
 */
data class AXSTicketingCategory(
    val categoryName: String
)
