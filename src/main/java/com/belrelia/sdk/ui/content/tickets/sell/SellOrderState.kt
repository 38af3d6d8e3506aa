/*
 * Holds mutable, nullable state for one selling session: the order, its tickets and ticket IDs,
 * the chosen sell options and the payment card.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket

class SellOrderState {

    var card: AXSCreditCard? = null
    var options: SellOptions? = null

    var order: AXSOrder? = null
    var tickets: List<AXSTicket>? = null
    var ticketIds: List<String>? = null

    /**
     * Sets all five fields back to null so the next session starts empty.
     */
    fun clear() {
        order = null
        tickets = null
        ticketIds = null
        options = null
        card = null
    }
}
