package com.belrelia.sdk.ui.content.tickets.details.transferred

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.models.AXSTransferRecipient
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionBaseViewModel
import com.belrelia.sdk.usecases.user.tickets.FindOrderById

/** A transfer of some of an order's [tickets] to [recipient]: before it is sent, or pending. */
abstract class TransferDetailsViewModel(orderId: String, findOrderById: FindOrderById) : OtpProtectedActionBaseViewModel() {

    /** Throws when the stored order history does not hold the order. */
    val order: AXSOrder = findOrderById(FindOrderById.Request(orderId)).data!!.order

    abstract val tickets: List<AXSTicket>

    abstract val recipient: AXSTransferRecipient
}
