/*
 * Declares a single venue lookup by id, answered as an AXSCall that fails with AXSApiError.
 */
package com.belrelia.sdk.repositories.content.venues

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.ticketing.AXSTicketingVenue

/**
 * Where the SDK gets venues.
 */
interface VenuesRepository {
    fun getVenueById(venueId: String): AXSCall<AXSTicketingVenue, AXSApiError>
}
