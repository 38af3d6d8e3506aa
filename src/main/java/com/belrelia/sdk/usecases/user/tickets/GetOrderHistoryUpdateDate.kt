package com.belrelia.sdk.usecases.user.tickets

import android.content.Context
import com.belrelia.sdk.cache.SDKCacheManager
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import java.io.File
import java.util.Date

/** When the order history was last stored (the time of its cache file); no data before the first. */
class GetOrderHistoryUpdateDate(private val context: Context) :
    SyncUseCase<GetOrderHistoryUpdateDate.Request, GetOrderHistoryUpdateDate.Response>() {

    override fun execute(request: Request) = UseCase.Result(
        File(context.cacheDir, SDKCacheManager.ORDERS_CACHE_FILE).takeIf { it.isFile }?.let { Response(Date(it.lastModified())) }
    )

    class Request

    data class Response(val date: Date)
}
