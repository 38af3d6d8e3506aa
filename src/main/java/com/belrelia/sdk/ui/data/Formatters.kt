package com.belrelia.sdk.ui.data

import com.belrelia.sdk.ui.base.data.Services
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The lengths of the dates and times the screens show. */
enum class DateFormatStyle(val style: Int) { Medium(DateFormat.MEDIUM), Short(DateFormat.SHORT) }

/** A date formatter of [style] in the device's time zone ([local] or not: times with a zone of their own show in it). */
fun Services.dateFormatter(style: DateFormatStyle, local: Boolean = false): DateFormat =
    DateFormat.getDateInstance(style.style, Locale.getDefault()).zoned(null)

/** A date formatter of [style] in [timezone] (null: the device's). */
fun Services.dateFormatter(style: DateFormatStyle, timezone: String?): DateFormat =
    DateFormat.getDateInstance(style.style, Locale.getDefault()).zoned(timezone)

/** A time formatter of [style] in the device's time zone. */
fun Services.timeFormatter(style: DateFormatStyle, local: Boolean = false): DateFormat =
    DateFormat.getTimeInstance(style.style, Locale.getDefault()).zoned(null)

/** A time formatter of [style] in [timezone] (null: the device's). */
fun Services.timeFormatter(style: DateFormatStyle, timezone: String?): DateFormat =
    DateFormat.getTimeInstance(style.style, Locale.getDefault()).zoned(timezone)

/** The short day-of-week formatter ("Sat"). */
fun Services.dayOfWeekFormatter(local: Boolean = false): DateFormat = SimpleDateFormat("EEE", Locale.getDefault())

/** The device's time zone by its short name ("EST"). */
fun Services.getLocalTimeZone(): String? = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)

private fun DateFormat.zoned(timezone: String?) = apply { timeZone = timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault() }
