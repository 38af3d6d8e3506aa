/*
 * Wraps one repository call. execute passes the artist id through, and toResult wraps the returned
 * artist in Response or carries the call's error with no data.
 */
package com.belrelia.sdk.usecases.content.artists

import com.belrelia.sdk.models.ticketing.AXSTicketingArtist
import com.belrelia.sdk.repositories.content.artists.ArtistsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Gets one artist by its id.
 */
class GetArtistById(
    private val repository: ArtistsRepository
) : AsyncUseCase<GetArtistById.Request, GetArtistById.Response>() {

    data class Request(val artistId: String)

    data class Response(val artist: AXSTicketingArtist)

    /**
     * Data and error are mapped independently, so a call that returns neither gives a Result with
     * no data and success true.
     */
    override suspend fun execute(request: Request): UseCase.Result<Response> =
        repository.getArtistById(request.artistId).toResult(::Response)
}
