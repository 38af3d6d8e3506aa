/*
 * Turns one promotion JSON object into an AXSTicketingEvent.PromotionInfo, with id and name
 * required and code optional.
 */
package com.belrelia.sdk.api.deserializers.content.events

import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads one of an event's "promotions": {"id", "name", "code"}.
 */
class PromotionInfoDeserializer : JsonDeserializer<AXSTicketingEvent.PromotionInfo> {
    /**
     * A missing or null id or name throws from get or asString and ends the parse, while code is
     * read through optString.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        json.asJsonObject.run { AXSTicketingEvent.PromotionInfo(get("id").asString, get("name").asString, optString("code")) }
}
