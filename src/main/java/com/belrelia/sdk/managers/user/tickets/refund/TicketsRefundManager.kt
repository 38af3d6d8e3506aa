package com.belrelia.sdk.managers.user.tickets.refund

import com.belrelia.sdk.usecases.user.tickets.refund.GetOrderStatus
import com.belrelia.sdk.usecases.user.tickets.refund.RequestRefund

/** The refund operations of the ticket screens. */
class TicketsRefundManager(val requestRefund: RequestRefund, val getOrderStatus: GetOrderStatus)
