package com.belrelia.sdk.api.models.content.events

import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem

/**
 * The featured items of the home screen: the answer is a JSON array of home items.
 */
class FeaturedEventsResponse : ArrayList<AXSTicketingHomeItem>()
