package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.api.models.user.AXSRecentContact
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.user.UserRepository
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/** Sends the call; an answer with neither data nor error (the server's `success: false`) fails. */
internal suspend fun <E : Throwable> AXSCall<Unit, E?>.completed(): UseCase.Result<Unit> {
    val response = executeAsync()
    return UseCase.Result(response.data, response.error?.let { UseCase.Error(it) } ?: UseCase.Error(null).takeIf { response.data == null })
}

/** Shares the order's e-tickets with the recipient by e-mail. */
class ShareETickets(private val repository: TicketsRepository) : AsyncUseCase<ShareETickets.Request, Unit>() {

    class Request(
        val tickets: List<AXSTicket>, val order: AXSOrder, val firstName: String, val lastName: String,
        val email: String, val otpCookie: String?
    )

    override suspend fun execute(request: Request) = with(request) {
        repository.shareETickets(order.contextId.orEmpty(), tickets, order, firstName, lastName, email, otpCookie).completed()
    }
}

/** Takes back the tickets of a pending transfer, named by their transfer action ids. */
class RecallFlashTickets(private val repository: TicketsRepository) : AsyncUseCase<RecallFlashTickets.Request, Unit>() {

    class Request(val transferActionIds: List<String>, val order: AXSOrder)

    override suspend fun execute(request: Request) =
        repository.recallFlashTickets(request.transferActionIds, request.order).completed()
}

/** The people the user transferred tickets to lately. */
class GetRecentTransferredContactList(private val repository: UserRepository) :
    AsyncUseCase<GetRecentTransferredContactList.Request, List<AXSRecentContact>>() {

    class Request

    override suspend fun execute(request: Request) = repository.getRecentTransferredContactList().toResult { it }
}

/** Orders tickets seat by seat (section, row, then seat number), so that neighbours come together. */
class GetContiguousTickets : SyncUseCase<GetContiguousTickets.Request, List<AXSTicket>>() {

    class Request(val tickets: List<AXSTicket>)

    override fun execute(request: Request) = UseCase.Result(
        request.tickets.sortedWith(compareBy<AXSTicket>({ it.section }, { it.row }, { it.seat?.toIntOrNull() }, { it.seat }))
    )
}
