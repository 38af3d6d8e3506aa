package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Stores an order history on the device in place of the one held there.
 */
class StoreOrderHistory(
    private val cacheManager: CacheManager
) : SyncUseCase<StoreOrderHistory.Request, Unit>() {

    override fun execute(request: Request): UseCase.Result<Unit> {
        cacheManager.orderHistory = request.orderHistory
        return UseCase.Result(Unit)
    }

    data class Request(
        val orderHistory: AXSOrderHistory
    )
}
