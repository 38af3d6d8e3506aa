/*
 * Pairs a list of upcoming ticketing home items with its AXSMetaInfo.
 */
package com.belrelia.sdk.api.models.content.events

import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem

data class UpcomingEventsResponse(
    val events: List<AXSTicketingHomeItem>,
    val meta: AXSMetaInfo,
)
