/*
 * Gson adapter that builds a TicketingInfo from an event's ticketing object; both members are read
 * with optString, so a missing or JSON-null one becomes null.
 */
package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an event's "ticketing" object: {"url", "status"}.
 */
class TicketingInfoDeserializer : JsonDeserializer<AXSTicketingEvent.TicketingInfo> {
    /**
     * asJsonObject throws when the element is not a JSON object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        json.asJsonObject.run { AXSTicketingEvent.TicketingInfo(optString("url"), optString("status")) }
}
