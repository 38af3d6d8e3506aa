package com.belrelia.sdk.models.ticketing

import java.io.Serializable

/**
 * A performer or team that events are held for.
 */
data class AXSTicketingArtist(
    val id: String,
    val name: String,
    val imageUrl: String?,
) : Serializable
