package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Gives the order with [Request.initialTickets] (matched by id) passed through the transformer;
 * its other tickets stay as they are.
 */
class PatchTickets : SyncUseCase<PatchTickets.Request, PatchTickets.Response>() {

    override fun execute(request: Request): UseCase.Result<Response> {
        val ids = request.initialTickets.map { it.id }
        val tickets = request.order.tickets.map { if (it.id in ids) request.ticketTransformer(it) else it }
        return UseCase.Result(Response(request.order.copy(tickets = tickets)))
    }

    data class Request(val order: AXSOrder, val initialTickets: List<AXSTicket>, val ticketTransformer: (AXSTicket) -> AXSTicket)

    data class Response(val order: AXSOrder)
}

/**
 * Puts an order into the cached order history in place of the one with its id and system.
 */
class PatchOrderHistory(private val cacheManager: CacheManager) : SyncUseCase<PatchOrderHistory.Request, Unit>() {

    override fun execute(request: Request): UseCase.Result<Unit> {
        val history = cacheManager.orderHistory ?: return UseCase.Result()
        cacheManager.orderHistory = history.copy(orders = history.orders.map {
            if (it.uniqueOrderId == request.order.uniqueOrderId && it.system == request.order.system) request.order else it
        })
        return UseCase.Result(Unit)
    }

    data class Request(val order: AXSOrder)
}
