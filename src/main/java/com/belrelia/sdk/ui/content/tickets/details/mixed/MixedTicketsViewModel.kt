package com.belrelia.sdk.ui.content.tickets.details.mixed

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.usecases.user.tickets.FindOrderById

/** An order of which the user holds some tickets: the held ones first, then where the others went. */
class MixedTicketsViewModel(orderId: String, findOrderById: FindOrderById) : BaseViewModel() {
    val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order
    val tickets: List<AXSTicket> = order.tickets.sortedBy { !it.status.isAvailable }
}
