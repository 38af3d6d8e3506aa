/*
 * Gson deserializer that reads the nested "listingFees" object into AXSSellerFees, treating each
 * absent fee as zero.
 */
package com.belrelia.sdk.api.deserializers.user.tickets.listing

import com.belrelia.sdk.api.models.user.tickets.listing.AXSSellerFees
import com.belrelia.sdk.core.api.optFloat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class SellerFeesDeserializer : JsonDeserializer<AXSSellerFees>
{
    override fun deserialize(root: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSSellerFees
    {
        // The wrapper object is mandatory, since a missing "listingFees" key fails here, unlike
        // the individual fees below.
        val listingFees = root.asJsonObject.get("listingFees").asJsonObject
        return AXSSellerFees(
            listingFees.optFloat("admissionTax") ?: 0f,
            listingFees.optFloat("connectionFee") ?: 0f,
            listingFees.optFloat("purchasePrice") ?: 0f,
            listingFees.optFloat("salesTaxOnFee") ?: 0f,
            listingFees.optFloat("totalPrice") ?: 0f
        )
    }

}
