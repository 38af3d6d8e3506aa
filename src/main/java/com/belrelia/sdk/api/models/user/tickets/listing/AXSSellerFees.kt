package com.belrelia.sdk.api.models.user.tickets.listing

/**
 * What listing tickets at a price costs the seller, and what the seller gets.
 */
data class AXSSellerFees(
    val admissionTax: Float,
    val connectionFee: Float,
    val purchasePrice: Float,
    val salesTaxOnFee: Float,
    val totalPrice: Float
)
