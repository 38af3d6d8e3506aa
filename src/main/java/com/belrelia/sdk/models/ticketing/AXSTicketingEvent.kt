package com.belrelia.sdk.models.ticketing

import com.belrelia.sdk.models.AXSTime
import java.io.Serializable

/**
 * An event as the events API gives it: where and when it is, how tickets are sold and the
 * promotions that go with it (these come only when asked for).
 */
data class AXSTicketingEvent(
    val id: String,
    val title: String,
    val startDate: AXSTime,
    val venue: AXSTicketingVenue?,
    val ticketing: TicketingInfo?,
    val promotions: List<PromotionInfo>,
) : Serializable {

    /** Where and whether tickets are on sale. */
    data class TicketingInfo(val url: String?, val status: String?) : Serializable

    /** A promotion (presale, offer) running for the event. */
    data class PromotionInfo(val id: String, val name: String, val code: String?) : Serializable
}
