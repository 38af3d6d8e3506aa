/*
 * Pairs a phone number with its country code as plain strings.
 */
package com.belrelia.sdk.repositories.impl.user

/**
 * With no SerializedName annotations, Gson would use the property names as JSON keys.
 */
internal data class SendMagicLinkPayload(
    val phoneNumber: String,
    val countryCode: String
)
