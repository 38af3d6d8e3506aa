/*
 * Holds a card billing address; Gson reads and writes each property under the JSON key in its
 * SerializedName annotation.
 */
package com.belrelia.sdk.repositories.impl.user.bank

import com.google.gson.annotations.SerializedName

/**
 * Only the second address line may be null.
 */
data class AddCreditCardAddressPayload(
    @SerializedName("Line1")
    val billingAddress1: String,
    @SerializedName("Line2")
    val billingAddress2: String?,
    @SerializedName("City")
    val city: String,
    @SerializedName("State")
    val state: String,
    @SerializedName("Zip")
    val zip: String,
    @SerializedName("Country")
    val country: String
)
