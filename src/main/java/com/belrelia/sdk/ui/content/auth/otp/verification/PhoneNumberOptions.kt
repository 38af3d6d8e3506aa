package com.belrelia.sdk.ui.content.auth.otp.verification

/**
 * The phone a one-time password goes to, and the sign-in it belongs to.
 */
data class PhoneNumberOptions(
    val codeResendsCount: Int,
    val loginHash: String?,
    val phoneId: String,
    val countryCode: Int,
    val phoneNumber: String,
    val mfaToken: String?
)

/**
 * A phone number as shown to the user: "+1 4125550143".
 */
data class PhoneNumber(val countryCode: Int, val number: String) {
    override fun toString() = "+$countryCode $number"
}
