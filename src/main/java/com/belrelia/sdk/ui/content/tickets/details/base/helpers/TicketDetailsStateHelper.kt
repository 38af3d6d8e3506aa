package com.belrelia.sdk.ui.content.tickets.details.base.helpers

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTime
import com.belrelia.sdk.ui.content.tickets.details.base.CommonScreenState
import com.belrelia.sdk.ui.content.tickets.details.base.CommonScreenState.SellState
import com.belrelia.sdk.ui.data.Form1099Helper
import java.util.Date

/**
 * Works out [CommonScreenState] from the order: selling and transferring open from their start
 * dates; an order offered a refund (refund status "RefundAvailable") may be refunded or donated;
 * once a refund is under way the barcode and ticket operations end.
 */
class TicketDetailsStateHelper(private val form1099Helper: Form1099Helper) {

    fun getState(order: AXSOrder, isRefundEnabled: Boolean): CommonScreenState {
        val tickets = order.availableTickets
        val now = AXSTime.now
        fun firstAfterNow(dates: List<AXSTime>) = dates.filter { it.date != null && it > now }.minOrNull()
        val sellStart = firstAfterNow(tickets.map { it.listingStartDate })
        val sellState = when {
            tickets.none { it.canSell } && sellStart != null -> SellState.NotAvailable(sellStart)
            form1099Helper.isRequired() -> SellState.Form1099Required
            else -> SellState.Available
        }
        val transferStart = if (tickets.none { it.canTransfer }) firstAfterNow(tickets.map { it.transferStartDate }) else null
        val refundOffered = isRefundEnabled && order.refundStatus == REFUND_AVAILABLE
        val refunding = order.refundStatus != null && order.refundStatus != REFUND_AVAILABLE
        return CommonScreenState(
            sellState = sellState,
            transferStartDate = transferStart,
            donateAvailable = refundOffered,
            refundDeadlineSupported = refundOffered,
            refundAvailable = refundOffered,
            ticketFAQAvailable = true,
            lastUpdatedIn = Date(),
            ticketOperationsAllowed = !refunding,
            barcodeAvailable = !refunding
        )
    }

    private companion object {
        const val REFUND_AVAILABLE = "RefundAvailable"
    }
}
