/*
 * Carries phone details, a method code and MFA id requesting an OTP.
 */
package com.belrelia.sdk.repositories.impl.user.auth

data class RequestOtpPayload(
    val countryCode: String,
    val phoneNumber: String,
    val method: Int,
    val mfaId: String
)
