package com.belrelia.sdk.ui.content.tickets.details.base

import com.belrelia.sdk.models.AXSTime
import java.util.Date

/** What the ticket-details screens offer for an order, common to all of them. */
data class CommonScreenState(
    val sellState: SellState,
    /** When transferring opens, while it is not open yet. */
    val transferStartDate: AXSTime?,
    val donateAvailable: Boolean,
    val refundDeadlineSupported: Boolean,
    val refundAvailable: Boolean,
    val ticketFAQAvailable: Boolean,
    val lastUpdatedIn: Date?,
    val ticketOperationsAllowed: Boolean,
    val barcodeAvailable: Boolean
) {
    sealed class SellState {
        object Available : SellState()
        object Form1099Required : SellState()
        data class NotAvailable(val sellStartDate: AXSTime) : SellState()
    }
}
