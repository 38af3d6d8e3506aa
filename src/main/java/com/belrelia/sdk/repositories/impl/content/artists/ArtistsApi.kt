/*
 * Each method builds, but does not send, a GET AXSRequest against the Unified API. The request
 * goes through addRequiredParameters, and its body is read into the result type with parseJson,
 * while errors go through AXSRequest.defaultErrorReader. No user token is added, since
 * addAuthorization is never called here.
 */
package com.belrelia.sdk.repositories.impl.content.artists

import com.belrelia.sdk.api.models.content.events.AXSEventsResponse
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.ticketing.AXSTicketingArtist
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson

/**
 * Builds the requests for an artist (v1/artists/{id}) and its events (v1/events by artistId).
 */
class ArtistsApi(apiDelegate: AxsApiDelegate, gson: Gson) : AuthorizedApi(apiDelegate, gson) {

    /**
     * artistId is passed as the argument for the %s in the path template.
     */
    fun getArtistById(artistId: String): AXSRequest<AXSTicketingArtist, AXSApiError> = addRequiredParameters(
        AXSRequest(
            url = buildVersionUrl(ApiType.Unified, "artists/%s", "v1", artistId),
            method = AXSRequest.Method.GET,
            dataConverter = { parseJson<AXSTicketingArtist>(it) },
            errorConverter = AXSRequest.defaultErrorReader
        )
    )

    /**
     * page and rows are sent as decimal strings, so page 2 and rows 20 become "2" and "20". The
     * answer is the full AXSEventsResponse, which ArtistsApiRepository narrows to its events.
     */
    fun getEventsForArtist(artistId: String, page: Int, rows: Int): AXSRequest<AXSEventsResponse, AXSApiError> =
        addRequiredParameters(
            AXSRequest(
                url = buildVersionUrl(ApiType.Unified, "events", "v1"),
                method = AXSRequest.Method.GET,
                query = hashMapOf("page" to page.toString(), "rows" to rows.toString(), "artistId" to artistId),
                dataConverter = { parseJson<AXSEventsResponse>(it) },
                errorConverter = AXSRequest.defaultErrorReader
            )
        )
}
