package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import java.util.Date

/** When the order history was last stored; no data before the first. */
class GetOrderHistoryUpdateDate(private val cache: CacheManager) :
    SyncUseCase<GetOrderHistoryUpdateDate.Request, GetOrderHistoryUpdateDate.Response>() {

    override fun execute(request: Request) = UseCase.Result(cache.orderHistoryDate?.let { Response(it) })

    class Request

    data class Response(val date: Date)
}
