package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Fetches the signed-in user's order history and stores it in the cache; without a signed-in user
 * it fails as unauthorized.
 */
class ReloadOrderHistory(
    private val repository: TicketsRepository,
    private val cacheManager: CacheManager
) : AsyncUseCase<ReloadOrderHistory.Request, ReloadOrderHistory.Response>() {

    override suspend fun execute(request: Request): UseCase.Result<Response> {
        val userId = cacheManager.userProfile?.id
            ?: return UseCase.Result(error = UseCase.Error(AXSAuthorizationApiError().apply { parse(null, 401) }))
        val response = repository.getOrderHistory(userId, null, ignoreCache = request.forceRefresh).executeAsync()
        val history = response.data ?: return UseCase.Result(error = UseCase.Error(response.error))
        repository.savedOrderHistoryIntoCache(history)
        return UseCase.Result(Response(history))
    }

    /** [forceRefresh] asks the server not to answer from its own cache. */
    data class Request(val forceRefresh: Boolean = false)

    data class Response(val orderHistory: AXSOrderHistory)
}
