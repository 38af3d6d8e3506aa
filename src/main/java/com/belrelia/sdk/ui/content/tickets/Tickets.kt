package com.belrelia.sdk.ui.content.tickets

/**
 * What the Your Tickets screens tell the user about.
 */
object Tickets {
    sealed class Notification {
        /** The refund of an order went to the charity [charity]. */
        data class RefundDonated(val charity: String) : Notification()
    }
}
