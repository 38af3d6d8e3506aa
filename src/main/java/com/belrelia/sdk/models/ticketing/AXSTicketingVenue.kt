package com.belrelia.sdk.models.ticketing

import java.io.Serializable

/**
 * A venue where events take place.
 */
data class AXSTicketingVenue(
    val id: String,
    val title: String,
    val city: String?,
    val state: String?,
) : Serializable
