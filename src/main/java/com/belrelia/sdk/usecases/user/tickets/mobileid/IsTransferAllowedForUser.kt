package com.belrelia.sdk.usecases.user.tickets.mobileid

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.profile.IsUserAuthorized

/** Whether the signed-in user may transfer the order's tickets: only a member of a Flash order may. */
class IsTransferAllowedForUser(private val isUserAuthorized: IsUserAuthorized) :
    SyncUseCase<IsTransferAllowedForUser.Request, IsTransferAllowedForUser.Response>() {

    override fun execute(request: Request) = UseCase.Result(Response(
        isUserAuthorized(IsUserAuthorized.Request()).data!!.isAuthorized &&
            (request.order.system != AXSOrder.System.Flash || request.order.memberId != null)
    ))

    data class Request(val order: AXSOrder)

    data class Response(val isAllowed: Boolean)
}
