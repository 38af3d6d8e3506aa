/*
 * Fetches the wallet-pass link for the profile held in the cache manager at call time, and hands
 * the repository's value through toResult unchanged.
 */
package com.belrelia.sdk.usecases.user.tickets.wallet

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/** The link that saves the signed-in user's tickets as a Google Wallet pass. */
class GetWalletPassUri(
    private val repository: TicketsRepository,
    private val cacheManager: CacheManager
) : AsyncUseCase<GetWalletPassUri.Request, String>() {

    override suspend fun execute(request: Request): UseCase.Result<String> =
        repository.getWalletPassUri(cacheManager.userProfile).toResult { it }

    /**
     * Carries no fields, since the profile is read from the cache rather than from the request.
     */
    class Request
}
