package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Reads the order history stored on the device; never goes to the network.
 */
class GetCachedOrderHistory(
    private val cacheManager: CacheManager
) : SyncUseCase<GetCachedOrderHistory.Request, GetCachedOrderHistory.Response>() {

    override fun execute(request: Request): UseCase.Result<Response> =
        UseCase.Result(Response(cacheManager.orderHistory))

    class Request

    data class Response(
        val orderHistory: AXSOrderHistory?
    )
}
