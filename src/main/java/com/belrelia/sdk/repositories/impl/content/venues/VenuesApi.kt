/*
 * Builds, without sending, a GET request on the Unified API. The request gets the required
 * parameters but no user token, and its body is read by parseJson.
 */
package com.belrelia.sdk.repositories.impl.content.venues

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.ticketing.AXSTicketingVenue
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson

/**
 * Builds the request for a venue (v1/venues/{id}).
 */
class VenuesApi(apiDelegate: AxsApiDelegate, gson: Gson) : AuthorizedApi(apiDelegate, gson) {

    /**
     * venueId fills the %s of the path template. Error bodies are read by
     * AXSRequest.defaultErrorReader.
     */
    fun getVenueById(venueId: String): AXSRequest<AXSTicketingVenue, AXSApiError> = addRequiredParameters(
        AXSRequest(
            url = buildVersionUrl(ApiType.Unified, "venues/%s", "v1", venueId),
            method = AXSRequest.Method.GET,
            dataConverter = { parseJson<AXSTicketingVenue>(it) },
            errorConverter = AXSRequest.defaultErrorReader
        )
    )
}
