package com.belrelia.sdk.ui.content.tickets.details.outbox

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.usecases.content.events.GetEventById
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.tickets.FindOrderById
import com.belrelia.sdk.usecases.user.tickets.GetOrderHistoryUpdateDate
import java.util.Date

/** An order none of whose tickets the user holds any more: where each went, and when this was last updated. */
@Suppress("UNUSED_PARAMETER")
class OutboxViewModel(
    orderId: String,
    findOrderById: FindOrderById,
    getUserProfile: GetCurrentUserProfile,
    getEventById: GetEventById,
    getOrderHistoryUpdateDate: GetOrderHistoryUpdateDate
) : BaseViewModel() {
    val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order
    val lastUpdated: Date? = getOrderHistoryUpdateDate(GetOrderHistoryUpdateDate.Request()).data?.date
}
