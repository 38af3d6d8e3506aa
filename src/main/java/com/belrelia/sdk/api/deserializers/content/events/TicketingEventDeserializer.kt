/*
 * Builds an AXSTicketingEvent from an event object: id and title are required, the start date goes
 * through isoTime, and venue, ticketing and promotions are handed back to Gson's context for their
 * own types.
 */
package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.core.api.optJsonArray
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingVenue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an event: {"id", "title", "startDate", "venue": {..}, "ticketing": {..}, "promotions": [..]};
 * the nested objects go through their own registered deserializers.
 */
class TicketingEventDeserializer : JsonDeserializer<AXSTicketingEvent> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTicketingEvent =
        json.asJsonObject.run {
            // When optJsonObject gives null, venue or ticketing is null, but a null promotions
            // array becomes an empty list, so callers never get a null list; promotions keep their
            // array order.
            AXSTicketingEvent(
                get("id").asString,
                get("title").asString,
                isoTime(optString("startDate")),
                optJsonObject("venue")?.let { context.deserialize<AXSTicketingVenue>(it, AXSTicketingVenue::class.java) },
                optJsonObject("ticketing")?.let { context.deserialize(it, AXSTicketingEvent.TicketingInfo::class.java) },
                optJsonArray("promotions")?.map { context.deserialize<AXSTicketingEvent.PromotionInfo>(it, AXSTicketingEvent.PromotionInfo::class.java) }
                    .orEmpty()
            )
        }
}
