package com.belrelia.sdk.models

import java.io.Serializable
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

/**
 * A moment with the time zone it is shown in (null: the device's).
 */
data class AXSTime(val date: Date?, val timeZone: String? = null) : Serializable, Comparable<AXSTime> {

    /** From the servers' "/Date(1500000000000)/" form: the first digit run is epoch milliseconds. */
    constructor(raw: String?) : this(raw?.let { Regex("\\d+").find(it)?.value?.toLongOrNull() }?.let { Date(it) })

    /** [date] written by [format] in [timeZone]; null without a date. */
    fun format(format: DateFormat): String? = date?.let {
        timeZone?.let { zone -> format.timeZone = TimeZone.getTimeZone(zone) }
        format.format(it)
    }

    /** A missing date comes first. */
    override fun compareTo(other: AXSTime) = compareValues(date, other.date)

    /** Whether [date] falls on the device's today, or before it. */
    fun isToday() = date != null && day(date) == day(Date())

    fun isBeforeToday() = date != null && day(date) < day(Date())

    private fun day(d: Date) = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(d)

    companion object {
        val now: AXSTime get() = AXSTime(Date())
    }
}
