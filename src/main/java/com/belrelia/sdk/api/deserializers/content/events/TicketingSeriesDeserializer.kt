/*
 * Gson adapter that builds an AXSTicketingHomeSeries from a series object, parsing its two dates
 * with isoTime and handing each element of "events" back to the Gson context, so whatever adapter
 * is registered there for AXSTicketingHomeEvent reads each event.
 */
package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.core.api.optJsonArray
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeSeries
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a series: {"id", "title", "startDate", "endDate", "imageUrl", "url", "events": [event..]}.
 */
class TicketingSeriesDeserializer : JsonDeserializer<AXSTicketingHomeSeries> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTicketingHomeSeries =
        json.asJsonObject.run {
            // id and title are required: get returns null when they are absent and asString then
            // fails the whole series. An absent or non-array events member gives an empty list.
            AXSTicketingHomeSeries(
                get("id").asString,
                get("title").asString,
                isoTime(optString("startDate")),
                isoTime(optString("endDate")),
                optString("imageUrl"),
                optString("url"),
                optJsonArray("events")?.map { context.deserialize<AXSTicketingHomeEvent>(it, AXSTicketingHomeEvent::class.java) }
                    .orEmpty()
            )
        }
}
