package com.belrelia.sdk.usecases.user.tickets.mobileid

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.user.tickets.completed

/**
 * Transfers the order's [Request.tickets] to the recipient; the error carries the server's asks
 * (one-time password, blocked). [Request.otpCookie] is the cookie of a verified code.
 */
class TransferMobileIdTickets(private val repository: TicketsRepository) :
    AsyncUseCase<TransferMobileIdTickets.Request, Unit>() {

    class Request(val tickets: List<AXSTicket>, val order: AXSOrder, val transferRecipient: AXSTransferRecipient, val otpCookie: String?)

    override suspend fun execute(request: Request) = with(request) {
        repository.transferFlashTickets(tickets, order, transferRecipient, otpCookie).completed()
    }
}
