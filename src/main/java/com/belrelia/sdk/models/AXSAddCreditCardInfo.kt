package com.belrelia.sdk.models

/**
 * A credit card to add to the user's account, with its billing address.
 */
data class AXSAddCreditCardInfo(
    val countryId: String,
    val addressLine1: String,
    val addressLine2: String?,
    val zipCode: String,
    val stateId: String,
    val city: String,
    val cardType: String,
    val name: String,
    val accountNumber: String,
    val expirationMonth: Int,
    val expirationYear: Int
)
