/*
 * Turns an artist JSON object into an AXSTicketingArtist, with id and name required and the image
 * URL optional.
 */
package com.belrelia.sdk.api.deserializers.content.artists

import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.ticketing.AXSTicketingArtist
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an artist: {"id", "name", "imageUrl"}.
 */
class TicketingArtistDeserializer : JsonDeserializer<AXSTicketingArtist> {
    /**
     * A missing or null id or name throws from get or asString and ends the parse, whereas
     * imageUrl goes through optString.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTicketingArtist =
        json.asJsonObject.run { AXSTicketingArtist(get("id").asString, get("name").asString, optString("imageUrl")) }
}
