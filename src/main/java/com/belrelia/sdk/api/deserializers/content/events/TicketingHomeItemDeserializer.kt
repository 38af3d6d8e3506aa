/*
 * Chooses the home item's kind from its type field and passes the same JSON object back to Gson
 * for the concrete series or event.
 */
package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeEvent
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeItem
import com.belrelia.sdk.models.ticketing.AXSTicketingHomeSeries
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a home item by its "type": "series" gives a series, anything else an event.
 */
class TicketingHomeItemDeserializer : JsonDeserializer<AXSTicketingHomeItem> {
    /**
     * The comparison is exact and case-sensitive, so a missing type or "Series" takes the event
     * branch.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTicketingHomeItem =
        if (json.asJsonObject.optString("type") == "series") {
            // Asking for the concrete class rather than AXSTicketingHomeItem keeps the context
            // from calling this deserializer again on the same JSON.
            AXSTicketingHomeItem.Series(context.deserialize(json, AXSTicketingHomeSeries::class.java))
        } else {
            AXSTicketingHomeItem.Event(context.deserialize(json, AXSTicketingHomeEvent::class.java))
        }
}
