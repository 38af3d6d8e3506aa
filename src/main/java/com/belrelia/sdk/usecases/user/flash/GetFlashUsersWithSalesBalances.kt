package com.belrelia.sdk.usecases.user.flash

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * The Flash Seats accounts linked to the signed-in user (none when nobody is signed in).
 */
class GetFlashUsersWithSalesBalances(private val cache: CacheManager) :
    SyncUseCase<GetFlashUsersWithSalesBalances.Request, GetFlashUsersWithSalesBalances.Response>() {
    override fun execute(request: Request) = UseCase.Result(Response(cache.userProfile?.linkedFlashUsers.orEmpty()))

    class Request

    data class Response(val users: List<AXSFlashUser>)
}
