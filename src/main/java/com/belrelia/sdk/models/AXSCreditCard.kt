package com.belrelia.sdk.models

/**
 * A credit card kept on the user's account for paying out sales: only its last digits and expiry.
 */
data class AXSCreditCard(
    val id: String,
    val lastDigits: String,
    val expMonth: Int,
    val expYear: Int,
    val type: Type
) {
    /** The card's brand, with the servers' [code] and the number [pattern] that tells it. */
    enum class Type(val code: String, val pattern: Regex?) {
        Visa("VISA", Regex("4\\d{12}(\\d{3})?")),
        MasterCard("MASTERCARD", Regex("5[1-5]\\d{14}")),
        Discover("DISCOVER", Regex("6(011|5\\d\\d)\\d{12}")),
        AmericanExpress("AMEX", Regex("3[47]\\d{13}")),
        Unknown("UNKNOWN", null)
    }
}
