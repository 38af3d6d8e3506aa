/*
 * Wraps each ArtistsApi request in an AXSCall.
 */
package com.belrelia.sdk.repositories.impl.content.artists

import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.repositories.content.artists.ArtistsRepository

/**
 * [ArtistsRepository] over [ArtistsApi].
 */
class ArtistsApiRepository(private val api: ArtistsApi) : ArtistsRepository {

    override fun getArtistById(artistId: String) = AXSCall { api.getArtistById(artistId) }

    /**
     * map keeps only the events list of the AXSEventsResponse, which is the type the interface
     * declares.
     */
    override fun getEventsForArtist(artistId: String, page: Int, rows: Int) =
        AXSCall { api.getEventsForArtist(artistId, page, rows).map { it.events } }
}
