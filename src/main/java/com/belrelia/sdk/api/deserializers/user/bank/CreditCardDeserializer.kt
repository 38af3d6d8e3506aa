/*
 * Gson deserializer that builds an AXSCreditCard from a card JSON object. It reads the id, last
 * four digits and expiry month and year, and maps the brand string to a card type.
 */
package com.belrelia.sdk.api.deserializers.user.bank

import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.models.AXSCreditCard
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class CreditCardDeserializer : JsonDeserializer<AXSCreditCard>
{
    override fun deserialize(root: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSCreditCard
    {
        val jsonObject = root.asJsonObject

        // Id, last four digits and expiry are required: a missing key makes get return null and
        // the accessor call throws. Only the brand is read leniently.
        return AXSCreditCard(
            jsonObject.get("id").asString,
            jsonObject.get("lastFourDigits").asString,
            jsonObject.get("expMonth").asInt,
            jsonObject.get("expYear").asInt,
            when (jsonObject.optString("type"))
            {
                "VISA" -> AXSCreditCard.Type.Visa
                "MASTERCARD" -> AXSCreditCard.Type.MasterCard
                "DISCOVER" -> AXSCreditCard.Type.Discover
                "AMEX" -> AXSCreditCard.Type.AmericanExpress
                else -> AXSCreditCard.Type.Unknown
            }
        )
    }
}
