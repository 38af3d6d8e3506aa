/*
 * Builds ticket request parameters by combining the order's identifiers with each ticket's seat
 * identifiers.
 */
package com.belrelia.sdk.repositories.impl.user.tickets

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket

object TicketPayloadHelper {

    /**
     * Returns one entry per ticket in input order, so an empty list yields an empty list.
     */
    fun buildTicketPostParam(order: AXSOrder, tickets: List<AXSTicket>): List<TicketsPostParam> = tickets.map {
        TicketsPostParam(
            order.orderNumber,
            order.veritixEventId,
            order.veritixEventZoneId,
            it.primarySeatGroupId,
            it.primarySeatId
        )
    }
}
