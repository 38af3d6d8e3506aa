package com.belrelia.sdk.repositories.impl.user.tickets

/** Asks for an order's refund; [orderId] is the order number (Veritix) or the primary order ids (Flash). */
internal data class RequestRefundPayload(val contextId: String?, val regionId: String, val orderId: Any)

/** Asks for an order's refund to be given to the charity [selectedDonateId]. */
internal data class RequestDonatePayload(
    val contextId: String?, val regionId: String, val orderId: Any, val selectedDonateId: String
)

/** The refund endpoint's answer. */
internal data class RequestRefundResult(val success: Boolean)

/** Whom shared e-tickets go to. */
data class RecipientData(val firstName: String, val lastName: String, val email: String)
