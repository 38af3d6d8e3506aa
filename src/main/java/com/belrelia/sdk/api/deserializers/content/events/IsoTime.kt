package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.models.AXSTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The content APIs' ISO-8601 times, with or without a zone (none means UTC); an absent or
 * unreadable text gives no date.
 */
internal fun isoTime(raw: String?): AXSTime = AXSTime(raw?.let { text ->
    listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss").firstNotNullOfOrNull {
        try {
            SimpleDateFormat(it, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)
        } catch (e: ParseException) {
            null
        }
    }
})
