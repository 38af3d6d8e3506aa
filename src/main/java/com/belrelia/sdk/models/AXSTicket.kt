package com.belrelia.sdk.models

/**
 * One seat of an order, with what has become of it (kept, listed, sold, transferred, shared).
 */
data class AXSTicket(
    val id: String,
    val number: Int? = null,
    val status: Status = Status.Available,
    val section: String? = null,
    val row: String? = null,
    val seat: String? = null,
    val priceCode: String? = null,
    val primaryOrderId: String? = null,
    val primarySeatGroupId: String? = null,
    val primarySeatId: String? = null,
    val flashBarcode: String? = null,
    val listing: AXSOfferListing? = null,
    val transferRecipient: AXSTransferRecipient? = null
) {
    /** The ticket's state, as the order-history APIs name it. */
    enum class Status { Available, Listed, Sold, Transferred, Shared }
}
