package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Finds an order of the stored order history by its unique id; no data when it is not there.
 */
class FindOrderById(
    private val cacheManager: CacheManager
) : SyncUseCase<FindOrderById.Request, FindOrderById.Response>() {

    override fun execute(request: Request): UseCase.Result<Response> =
        UseCase.Result(cacheManager.orderHistory?.orders?.firstOrNull { it.uniqueOrderId == request.orderId }?.let { Response(it) })

    data class Request(val orderId: String)

    data class Response(val order: AXSOrder)
}
