/*
 * Passes venue lookups straight to VenuesApi, wrapped in AXSCall.
 */
package com.belrelia.sdk.repositories.impl.content.venues

import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.repositories.content.venues.VenuesRepository

/**
 * [VenuesRepository] over [VenuesApi].
 */
class VenuesApiRepository(private val api: VenuesApi) : VenuesRepository {

    /**
     * The lambda returns the request as built; nothing is changed or mapped.
     */
    override fun getVenueById(venueId: String) = AXSCall { api.getVenueById(venueId) }
}
