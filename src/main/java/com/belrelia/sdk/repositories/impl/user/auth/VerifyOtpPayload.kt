/*
 * Carries an OTP code, its type and an optional MFA token.
 */
package com.belrelia.sdk.repositories.impl.user.auth

data class VerifyOtpPayload(val mfaToken: String?, val type: Int, val code: String)
