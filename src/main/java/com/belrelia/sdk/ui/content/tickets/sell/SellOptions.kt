package com.belrelia.sdk.ui.content.tickets.sell

import com.belrelia.sdk.models.AXSOfferListing

/** How the chosen tickets are listed: price per ticket, expiry, split and the seller's note. */
data class SellOptions(
    val pricePerTicket: Float,
    val expirationFormat: AXSOfferListing.ExpirationFormat,
    val splitFormat: AXSOfferListing.SplitFormat,
    val message: String?
)
