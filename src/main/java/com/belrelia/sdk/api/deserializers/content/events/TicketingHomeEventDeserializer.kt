package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.core.api.optBoolean
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a home-screen event from the same event object as v1/events gives: the details URL is the
 * ticketing URL, the venue fields come from its "venue".
 */
class TicketingHomeEventDeserializer : JsonDeserializer<AXSTicketingHomeEvent> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTicketingHomeEvent =
        json.asJsonObject.run {
            val venue = optJsonObject("venue")
            AXSTicketingHomeEvent(
                get("id").asString,
                get("title").asString,
                optJsonObject("ticketing")?.optString("url"),
                isoTime(optString("startDate")),
                optString("imageUrl"),
                venue?.optString("title").orEmpty(),
                venue?.optString("city"),
                venue?.optString("state"),
                optBoolean("dateOnly") ?: false,
                optBoolean("hideEventTime") ?: false,
                optString("veritixEventId")
            )
        }
}
