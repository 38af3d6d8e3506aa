package com.belrelia.sdk.models

import java.io.Serializable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A point in time as the APIs send it, ISO-8601 with or without a zone (none means UTC); [date] is
 * null when the text is absent or unreadable. It is shown in [timeZone] (null: the device's).
 */
data class AXSTime(val date: Date?, val timeZone: String? = null) : Serializable {

    constructor(raw: String?) : this(raw?.let(::parse))

    /** [date] written by [format] in [timeZone]; null without a date. */
    fun format(format: DateFormat): String? = date?.let {
        timeZone?.let { zone -> format.timeZone = TimeZone.getTimeZone(zone) }
        format.format(it)
    }

    companion object {
        val now: AXSTime get() = AXSTime(Date())

        private fun parse(raw: String): Date? = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss").firstNotNullOfOrNull {
            try {
                SimpleDateFormat(it, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(raw)
            } catch (e: ParseException) {
                null
            }
        }
    }
}
