package com.belrelia.sdk.repositories.content.artists

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.ticketing.AXSTicketingArtist
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent

/**
 * Where the SDK gets artists and the events held for them.
 */
interface ArtistsRepository {
    fun getArtistById(artistId: String): AXSCall<AXSTicketingArtist, AXSApiError>

    fun getEventsForArtist(artistId: String, page: Int, rows: Int): AXSCall<List<AXSTicketingEvent>, AXSApiError>
}
