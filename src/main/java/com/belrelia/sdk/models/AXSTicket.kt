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
    val transferRecipient: AXSTransferRecipient? = null,
    /** The code the gate scans for this ticket (the pager's barcode). */
    val barcode: String? = null,
    val canTransfer: Boolean = false,
    val transferStartDate: AXSTime = AXSTime(null as java.util.Date?),
    val canSell: Boolean = false,
    val listingStartDate: AXSTime = AXSTime(null as java.util.Date?),
    /** Whether the seat-locator QR (of [flashBarcode], given at entry) is shown, and may be shared. */
    val displaySeatLocator: Boolean = false,
    val canTransferSeatLocator: Boolean = false,
    val hideLocationUntil: AXSTime? = null
) : Comparable<AXSTicket> {
    /** The ticket's state, as the order-history APIs name it. */
    enum class Status {
        Available, Listed, Sold, Transferred, Shared, Forwarded, ForwardReceived;

        /** Whether the user holds the ticket (it can be shown at the gate). */
        val isAvailable: Boolean get() = this == Available || this == Shared
    }

    val forwardedTo: AXSTransferRecipient? get() = transferRecipient

    /** By seat number, then id. */
    override fun compareTo(other: AXSTicket) = compareValuesBy(this, other, { it.number }, { it.id })
}
