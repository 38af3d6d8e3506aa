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
    enum class ExpirationFormat(val code: Int, private val daysBefore: Int) {
        EventStart(0, 0), OneDayBefore(1, 1), OneWeekBefore(2, 7);

        /** When a listing made at [now] ends for an event starting at [eventStart] (not before [now]). */
        fun toDate(now: AXSTime, eventStart: AXSTime): AXSTime = eventStart.copy(date = eventStart.date?.let {
            java.util.Date(maxOf(now.date?.time ?: 0, it.time - java.util.concurrent.TimeUnit.DAYS.toMillis(daysBefore.toLong())))
        })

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
