/*
 * Passes the artist id, page and rows unchanged to the repository, and toResult wraps the returned
 * list in Response or carries the call's error.
 */
package com.belrelia.sdk.usecases.content.artists

import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.repositories.content.artists.ArtistsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Gets a page of the events held for an artist.
 */
class GetEventsForArtist(
    private val repository: ArtistsRepository
) : AsyncUseCase<GetEventsForArtist.Request, GetEventsForArtist.Response>() {

    /**
     * page and rows are not checked here; their base and limits are whatever the repository
     * accepts.
     */
    data class Request(val artistId: String, val page: Int, val rows: Int)

    data class Response(val events: List<AXSTicketingEvent>)

    override suspend fun execute(request: Request): UseCase.Result<Response> =
        repository.getEventsForArtist(request.artistId, request.page, request.rows).toResult(::Response)
}
