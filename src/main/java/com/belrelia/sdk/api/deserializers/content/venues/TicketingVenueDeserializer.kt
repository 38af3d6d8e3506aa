/*
 * Gson adapter that builds an AXSTicketingVenue from a venue object.
 */
package com.belrelia.sdk.api.deserializers.content.venues

import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingVenue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a venue: {"id", "title", "city", "state"}.
 */
class TicketingVenueDeserializer : JsonDeserializer<AXSTicketingVenue> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTicketingVenue =
        json.asJsonObject.run {
            // id and title must be present and non-null or the venue fails to parse; city and
            // state go through optString, so a missing or JSON-null value becomes null.
            AXSTicketingVenue(get("id").asString, get("title").asString, optString("city"), optString("state"))
        }
}
