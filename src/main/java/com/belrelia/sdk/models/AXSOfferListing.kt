package com.belrelia.sdk.models

/**
 * A resale listing of tickets: price, notes, when it was made and when it expires.
 */
data class AXSOfferListing(
    val id: String,
    val pricePerTicket: Float,
    val created: AXSTime,
    val notes: String?,
    val expires: AXSTime,
    val expirationFormat: ExpirationFormat?,
    val splitFormat: SplitFormat?
) {
    /** When the listing ends, by the servers' code. */
    enum class ExpirationFormat(val code: Int) {
        EventStart(0), OneDayBefore(1), OneWeekBefore(2);

        companion object {
            fun parse(code: Int) = values().firstOrNull { it.code == code }
        }
    }

    /** How the listed tickets may be split between buyers, by the servers' code. */
    enum class SplitFormat(val code: Int) {
        Any(0), Pairs(1), All(2);

        companion object {
            fun parse(code: Int) = values().firstOrNull { it.code == code }
        }
    }
}
