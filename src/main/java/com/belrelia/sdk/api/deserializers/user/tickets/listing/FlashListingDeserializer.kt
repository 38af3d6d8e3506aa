/*
 * Gson deserializer that builds an AXSOfferListing from a response wrapping a "listing" object. It
 * requires the id and the per-ticket price, and it reads the creation and expiry times from each
 * object's "scalar" string. Optional notes, expiration format and split format pass through as
 * nulls when absent.
 */
package com.belrelia.sdk.api.deserializers.user.tickets.listing

import com.belrelia.sdk.core.api.optInt
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.AXSOfferListing
import com.belrelia.sdk.models.AXSTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class FlashListingDeserializer : JsonDeserializer<AXSOfferListing?>
{
    override fun deserialize(
        root: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AXSOfferListing
    {
        val listing = root.asJsonObject.get("listing").asJsonObject

        return AXSOfferListing(
            listing.get("listingId").asString,
            listing.get("pricePerTicket").asFloat,
            AXSTime(listing.optJsonObject("createdDateTime")?.optString("scalar")),
            listing.optString("sellerNotes"),
            AXSTime(listing.optJsonObject("expireDateTime")?.optString("scalar")),
            listing.optInt("expirationFormat")?.let { AXSOfferListing.ExpirationFormat.parse(it) },
            listing.optInt("splitFormat")?.let { AXSOfferListing.SplitFormat.parse(it) }
        )
    }

    /**
     * Takes the first run of digits as milliseconds and returns whole seconds, for example
     * "1700000000500" gives 1700000000; a run too long for Long throws.
     */
    private fun parseDateToTimeStamp(raw: String?): Long?
    {
        return raw?.let { dateRegex.find(it)?.value?.toLong()?.div(1000) }
    }

    companion object
    {
        private val dateRegex = "\\d+".toRegex()
    }
}
