package com.belrelia.sdk.models.ticketing

import com.belrelia.sdk.models.AXSTime
import java.io.Serializable

/**
 * A series of events as shown on the ticketing home screen.
 */
data class AXSTicketingHomeSeries(
    /** @return this series's unique identifier. */
    val id: String,
    /** @return this series's title. */
    val title: String,
    /** @return this series's start time. */
    val startTime: AXSTime,
    /** @return this series's end time. */
    val endTime: AXSTime,
    /** Image URL configured for this series. Can be null. */
    val image: String?,
    /** @return this series's details URL. Can be null. */
    val url: String?,
    /** The list of events in this series, represented by [AXSTicketingHomeEvent]. */
    val events: List<AXSTicketingHomeEvent>,
): Serializable
