package com.belrelia.sdk.usecases.user.tickets.refund

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSEventTicketingStatus
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/** Asks for the refund of an order of the signed-in user; the data is the server's success flag. */
class RequestRefund(
    private val repository: TicketsRepository,
    private val cacheManager: CacheManager
) : AsyncUseCase<RequestRefund.Request, Boolean>() {

    override suspend fun execute(request: Request) = cacheManager.refundCall { repository.requestRefund(it, request.order) }

    data class Request(val order: AXSOrder)
}

/** Donates the refund of an order to a charity; the data is the server's success flag. */
class RequestDonation(
    private val repository: TicketsRepository,
    private val cacheManager: CacheManager
) : AsyncUseCase<RequestDonation.Request, Boolean>() {

    override suspend fun execute(request: Request) =
        cacheManager.refundCall { repository.requestDonation(it, request.order, request.charityId) }

    data class Request(val order: AXSOrder, val charityId: String)
}

/** Calls the refund endpoint for the signed-in user; the data is true when the server took the request. */
private suspend fun CacheManager.refundCall(call: (String) -> AXSCall<Boolean, AXSAuthorizationApiError?>): UseCase.Result<Boolean> {
    val userId = userProfile?.id ?: return UseCase.Result(error = UseCase.Error(null))
    val response = call(userId).executeAsync()
    return UseCase.Result(response.data?.takeIf { it }, response.error?.let { UseCase.Error(it) })
}

/** Where an order's refund stands, from the order's refund status. */
class GetOrderStatus : SyncUseCase<GetOrderStatus.Request, GetOrderStatus.Response>() {

    override fun execute(request: Request) = UseCase.Result(Response(
        when (request.order.refundStatus) {
            "RefundRequested" -> Status.RefundRequested
            "RefundPending" -> Status.RefundPending
            "RefundCompleted" -> Status.RefundCompleted
            "DonateCompleted" -> Status.DonateCompleted
            "RefundError" -> Status.RefundError
            else -> AXSEventTicketingStatus.values().firstOrNull { it.name == request.order.refundStatus }
                ?.let { Status.EventStatusOnly(it) } ?: Status.None
        }
    ))

    data class Request(val order: AXSOrder)

    data class Response(val status: Status)

    sealed class Status {
        object None : Status()
        object RefundRequested : Status()
        object RefundPending : Status()
        object RefundCompleted : Status()
        object DonateCompleted : Status()
        object RefundError : Status()
        data class EventStatusOnly(val status: AXSEventTicketingStatus) : Status()
    }
}
