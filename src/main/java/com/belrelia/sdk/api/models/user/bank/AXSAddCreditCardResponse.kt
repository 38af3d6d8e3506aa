/*
 * Gson model of an add-credit-card reply, where the nested card carries only its id.
 */
package com.belrelia.sdk.api.models.user.bank

import com.google.gson.annotations.SerializedName

data class AXSAddCreditCardResponse(
    @SerializedName("creditCard")
    val creditCard : CardInfo? = null
) {
    data class CardInfo(
        val id : String
    )
}
