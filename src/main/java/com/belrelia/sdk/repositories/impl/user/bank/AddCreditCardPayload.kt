/*
 * Describes a credit card to add, with its billing address nested under the Address key.
 */
package com.belrelia.sdk.repositories.impl.user.bank

import com.google.gson.annotations.SerializedName

/**
 * Type and ContextID may be null; number, name, expiry month and year, and address are required.
 */
data class AddCreditCardPayload(
    @SerializedName("Type")
    val type: String?,
    @SerializedName("Number")
    val creditCardNumber: String,
    @SerializedName("FullName")
    val fullName: String,
    @SerializedName("expirationMonth")
    val expirationMonth: Int,
    @SerializedName("expirationYear")
    val expirationYear: Int,
    @SerializedName("ContextID")
    val contextId: String?,
    @SerializedName("Address")
    val address: AddCreditCardAddressPayload
)
